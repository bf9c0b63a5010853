/** `ReorderState`: the members of a reorder state the drag-end animation and forward dispatch use. */
package app.reorder

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

interface ReorderState {
    val offsetAnimatable: Animatable<Offset, AnimationVector2D>
    val dragState: MutableState<DragItem?>
    suspend fun dispatch(event: ReentrantHolder)
}
