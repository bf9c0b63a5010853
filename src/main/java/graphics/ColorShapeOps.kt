/** `ColorShapeOps`: `RectangleShape` and `Color(argb)` as the packed Long the lowered code keeps. */
package graphics

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

object ColorShapeOps {
    @JvmField val rectangleShape: Shape = RectangleShape

    @JvmStatic fun colorFromArgb(argb: Int): Long = Color(argb).value.toLong()
}
