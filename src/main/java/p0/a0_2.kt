/** `p0.a0_2`, R8's name for material3's [androidx.compose.material3.ColorScheme]. */
package p0

typealias a0_2 = androidx.compose.material3.ColorScheme
