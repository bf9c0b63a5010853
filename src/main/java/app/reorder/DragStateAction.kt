/*
 * Bundles captured arguments into one callback whose behaviour is picked by kind. Kind 2 hands the
 * action, target, text and layout direction to the host. Other kinds read the current drag item,
 * dispatch it in a coroutine, then run the action only if the flag is set, clearing the flag
 * afterwards.
 */
package app.reorder

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.LayoutDirection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class DragStateAction private constructor(
    private val kind: Int,
    private val action: () -> Unit,
    private val host: DragHost?,
    private val state: MutableState<DragItem?>?,
    private val scope: CoroutineScope?,
    private val controller: DragController?,
    private val flag: MutableState<Boolean>?,
    private val target: Any?,
    private val text: String?,
    private val layoutDirection: LayoutDirection?,
) : () -> Unit {

    /**
     * The host form always uses kind 2, so invoke never reads the state, scope or flag left null
     * here.
     */
    constructor(
        host: DragHost,
        action: () -> Unit,
        target: Any,
        text: String,
        layoutDirection: LayoutDirection,
    ) : this(2, action, host, null, null, null, null, target, text, layoutDirection)

    constructor(
        action: () -> Unit,
        state: MutableState<DragItem?>, scope: CoroutineScope,
        controller: DragController?, flag: MutableState<Boolean>,
        kind: Int,
    ) : this(kind, action, null, state, scope, controller, flag, null, null,
        null)

    override fun invoke() {
        if (kind == 2) {
            host!!.launchDrag(action, target!!, text!!, layoutDirection!!)
            return
        }
        val value = state!!.value
        if (value != null) {
            // The dispatch is launched, not awaited, so the flag check below can run before it
            // completes.
            scope!!.launch {
                // Kind 0 sends a move event; any other kind that is not 2 sends a DragItemEvent.
                if (kind == 0) dispatchDragMove(controller, value)
                else dispatchDragCancel(controller, value)
            }
        }
        val flag = flag!!
        if (flag.value) action()
        flag.value = false
    }
}
