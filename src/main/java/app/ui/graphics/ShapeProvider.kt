/** `ShapeProvider.shape`: [RectangleShape]. */
package app.ui.graphics

import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

object ShapeProvider {
    /**
     * A single shared instance with square corners, which covers the full bounds.
     */
    @JvmField val shape: Shape = RectangleShape
}
