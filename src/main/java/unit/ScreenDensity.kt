/** `ScreenDensity`: Compose's [Density]; `toPx` takes the dp value as R8 left it, a plain float. */
package unit

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

typealias ScreenDensity = Density

fun Density.toPx(dp: Float): Float = dp.dp.toPx()
