/** `PointerBlocks`: pointer-input handlers of the OTP list; variant 3 calls its action on each new press of the card. */
package gesture

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import app.otp.WaitForReadyCoroutine

class PointerBlocks(private val variant: Int, private val action: Function0<Unit>) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        awaitPointerEventScope(WaitForReadyCoroutine(action).awaitPresses)
    }
}
