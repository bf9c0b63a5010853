/**
 * `DragNode`: the state a drag detector shares with its event loop: which changes may start a drag, whether the
 * loop runs, the channel of drag events, the scope the loop runs in and what receives each event.
 */
package dragdrop

import channels.EventChannel
import kotlinx.coroutines.CoroutineScope

class DragNode(val canDrag: (Any?) -> Any?, private val scope: CoroutineScope, val onEvent: (Any?) -> Unit) {
    var dragStarted: Boolean = false
    var events: EventChannel? = null

    fun nodeScope(): CoroutineScope = scope
}
