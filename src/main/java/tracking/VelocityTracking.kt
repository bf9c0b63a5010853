/** `VelocityTracking.addPointerChange`: Compose's `VelocityTracker.addPointerInputChange`. */
package tracking

import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.input.pointer.util.addPointerInputChange

object VelocityTracking {
    /**
     * Feeds the change's position and uptime to tracker; add every change of a gesture before
     * asking the tracker for a velocity.
     */
    @JvmStatic fun addPointerChange(tracker: VelocityTracker, change: PointerInputChange) = tracker.addPointerInputChange(change)
}
