/** `b1_2`, R8's name for [MutableState]. */
package androidx.compose.runtime

typealias b1_2 = MutableState<Any?>
