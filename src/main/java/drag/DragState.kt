/** `DragState`: the [HapticFeedback] the reorderable OTP list buzzes on drag start and stop. */
package drag

import androidx.compose.ui.hapticfeedback.HapticFeedback

typealias DragState = HapticFeedback
