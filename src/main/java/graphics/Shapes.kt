/** `Shapes.defaultShape`: [RectangleShape], the default shape of `background`. */
package graphics

import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

object Shapes {
    @JvmField val defaultShape: Shape = RectangleShape
}
