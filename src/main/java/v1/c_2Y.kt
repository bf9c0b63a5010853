/** `v1.c_2.Y(bytes)`, the merged helper that wipes a secret buffer once it is used: every byte set to 0. */
package v1

fun c_2.Y(bytes: ByteArray) = java.util.Arrays.fill(bytes, 0.toByte())
