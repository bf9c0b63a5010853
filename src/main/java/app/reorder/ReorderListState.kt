/** `ReorderListState`: Reorderable's [ReorderableLazyListState]; [dragging] is whether any item is being dragged. */
package app.reorder

import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import sh.calvin.reorderable.ReorderableLazyListState

typealias ReorderListState = ReorderableLazyListState

/** `isAnyItemDragging` as a state, read by the list sync. */
val ReorderListState.dragging: State<Boolean>
    get() = derivedStateOf { isAnyItemDragging }
