/** `l1.j0_2(color)`, R8's name for `SolidColor(color)` with the colour packed. */
package l1

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor

@Suppress("FunctionName")
fun j0_2(color: Long): SolidColor = SolidColor(Color(color.toULong()))
