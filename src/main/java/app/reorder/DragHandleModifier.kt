/** `DragHandleModifier`: the composed factory of Reorderable's `draggableHandle`, run through the item scope. */
@file:Suppress("UNCHECKED_CAST")

package app.reorder

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset

class DragHandleModifier(
    private val scope: ReorderItemScope,
    private val enabled: Boolean,
    private val interactionSource: MutableInteractionSource?,
    private val onDragStarted: Function1<*, *>,
    private val onDragStopped: Function0<*>,
) : (Modifier, Composer, Int) -> Modifier {
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier = with(scope) {
        modifier.draggableHandle(enabled, interactionSource, onDragStarted as (Offset) -> Unit, onDragStopped as () -> Unit)
    }
}
