/** `Shapes`: the graphics shapes lowered code names; `rectangle` and `defaultShape` are RectangleShape. */
package graphics

import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

object Shapes {
    @JvmField val rectangle: Shape = RectangleShape
    @JvmField val defaultShape: Shape = RectangleShape
}
