/** `l1.Shapes.Rectangle`: Compose's [androidx.compose.ui.graphics.RectangleShape]. */
package l1

import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

object Shapes {
    /**
     * The same instance as RectangleShape, so equality checks under either name agree.
     */
    @JvmField val Rectangle: Shape = RectangleShape
}
