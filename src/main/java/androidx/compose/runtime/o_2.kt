/** `o_2`: click and drag-stop actions of the OTP list (7: drag stopped, 8: copy the code, 9: delete the selected account). */
@file:Suppress("UNCHECKED_CAST", "ClassName")

package androidx.compose.runtime

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.Clipboard
import app.otp.CopyOtpToClipboardCoroutine
import app.otp.OtpUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class o_2(private val first: Any?, private val second: Any?, private val third: Any?, private val variant: Int) : () -> Unit {
    override fun invoke() {
        when (variant) {
            7 -> {
                // A drag ended: buzz, then hand the list in its new order to the caller, which keeps it.
                (first as HapticFeedback).performHapticFeedback(HapticFeedbackType.TextHandleMove)
                (second as (Any?) -> Any?)((third as MutableState<List<OtpUiState>>).value)
            }
            8 -> (first as CoroutineScope).launch(block = CopyOtpToClipboardCoroutine(second as OtpUiState, third as Clipboard))
            else -> {
                // The options sheet closes, then the account it was opened for is deleted.
                (third as MutableState<OtpUiState?>).value = null
                (first as (OtpUiState) -> Unit)(second as OtpUiState)
            }
        }
    }
}
