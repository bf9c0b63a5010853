package app.otp

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

class WaitForReadyCoroutine(
    private val onReady: Function0<Unit>,
) {

    /** Calls [onReady] on the first press and again on each press that follows a full release. */
    val awaitPresses: suspend AwaitPointerEventScope.() -> Unit = {
        awaitFirstDown(requireUnconsumed = false)
        onReady()
        var verdict = awaitPointerEvent(PointerEventPass.Main)
        while (true) {
            // A new press counts only after an event with no pointer down. A second finger added
            // while one is held does not call onReady again.
            if (!verdict.changes.any { it.pressed }) {
                // Passing requireUnconsumed = false means presses already consumed by other
                // handlers still count.
                awaitFirstDown(requireUnconsumed = false)
                onReady()
            }
            verdict = awaitPointerEvent(PointerEventPass.Main)
        }
    }
}
