/** `ItemCallbacks`: callbacks of the OTP list items; variant 12 is a drag's start, felt as a long-press buzz. */
package items

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

class ItemCallbacks(private val variant: Int, private val haptic: HapticFeedback) : (Offset) -> Unit {
    override fun invoke(startedPosition: Offset) {
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
    }
}
