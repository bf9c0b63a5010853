/** `p0.u4_2`, R8's name for material3's [androidx.compose.material3.Typography] (15 styles, in order). */
package p0

typealias u4_2 = androidx.compose.material3.Typography
