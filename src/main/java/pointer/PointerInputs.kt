/** `PointerInputs.pointerInput`: Compose's `Modifier.pointerInput(key, handler)`. */
package pointer

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput

object PointerInputs {
    /**
     * The handler restarts whenever key changes between compositions; an equal key keeps the
     * running gesture handler going.
     */
    @JvmStatic
    fun pointerInput(modifier: Modifier, key: Any?, handler: PointerInputEventHandler): Modifier = modifier.pointerInput(key, handler)
}
