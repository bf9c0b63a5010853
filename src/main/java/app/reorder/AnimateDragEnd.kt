/*
 * Springs a released item's offset from the drop point back to zero, then clears the drag state.
 */
package app.reorder

import androidx.compose.animation.core.spring
import androidx.compose.ui.geometry.Offset

private suspend fun animateDragEnd(owner: ReorderState, offset: Offset) {
    owner.offsetAnimatable.snapTo(offset)
    owner.offsetAnimatable.animateTo(
        Offset.Zero,
        spring(stiffness = 400f, visibilityThreshold = Offset(0.5f, 0.5f))
    )
    owner.dragState.value = null
}
