/**
 * `StateKeyedCallback`: the dispose effect of a press gesture keyed on its interaction source: a press still held
 * in [state] is cancelled on [source] and cleared ([kind] is R8's merge index, 19 here).
 */
package layout

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

class StateKeyedCallback(val state: MutableState<Any?>, val kind: Int, val source: MutableInteractionSource) :
    (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult = scope.onDispose {
        val press = state.value as PressInteraction.Press?
        if (press != null) {
            source.tryEmit(PressInteraction.Cancel(press))
            state.value = null
        }
    }
}
