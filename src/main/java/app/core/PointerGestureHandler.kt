/**
 * The tap detector behind [ComposeContentLambda] branch 0: each press is emitted on [interactions] (and kept in
 * [pressed] until it is released or cancelled), and a tap calls the latest tap callback in [onTap] with its offset.
 */
package app.core

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PointerGestureHandler(
    val scope: CoroutineScope, val pressed: MutableState<Any?>, val interactions: MutableInteractionSource, val onTap: State<Any?>
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(
            onPress = { offset ->
                val press = PressInteraction.Press(offset)
                scope.launch {
                    (pressed.value as PressInteraction.Press?)?.let { interactions.emit(PressInteraction.Cancel(it)) }
                    pressed.value = press
                    interactions.emit(press)
                }
                val released = tryAwaitRelease()
                scope.launch {
                    interactions.emit(if (released) PressInteraction.Release(press) else PressInteraction.Cancel(press))
                    pressed.value = null
                }
            },
            onTap = { offset -> (onTap.value as (Any?) -> Any?).invoke(offset) }
        )
    }
}
