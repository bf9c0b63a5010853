/** `e3.d_2(density, fontScale)`, R8's name for `Density(density, fontScale)`. */
package e3

import androidx.compose.ui.unit.Density

@Suppress("FunctionName")
fun d_2(density: Float, fontScale: Float): Density = Density(density, fontScale)
