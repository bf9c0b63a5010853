/** `e3.c_2`, R8's name for [Density]; `c()` is its density. */
package e3

import androidx.compose.ui.unit.Density

typealias c_2 = Density

fun Density.c(): Float = density
