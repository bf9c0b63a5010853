/** `ShapeValues`: Compose shapes. */
package shapes

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.graphics.Shape

object ShapeValues {
    /**
     * CircleShape rounds corners by half the shorter side.
     */
    @JvmField val circle: Shape = CircleShape
}
