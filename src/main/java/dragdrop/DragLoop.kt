/** `DragLoop`: a drag node's event loop: hands each event of its channel on until the scope ends, then marks the loop stopped. */
package dragdrop

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

class DragLoop(val node: DragNode, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val events = node.events ?: return
        try {
            while (scope.isActive) {
                node.onEvent(events.receive())
            }
        } finally {
            node.dragStarted = false
        }
    }
}
