/*
 * Adapts one lazy item layout to an index and Long-returning accessors built with the a_2 helpers,
 * keyed by the stored orientation.
 */
package app.reorder

import androidx.appcompat.app.a_2
import androidx.compose.foundation.gestures.Orientation

/**
 * Exposes one lazy item layout through the drag-reorder coordinate helpers.
 */
private class ItemLayout(
    val layout: LazyItemLayout,
    val orientation: Orientation,
) {
    fun getIndex(): Int = layout.index

    fun getPosition(): Long = a_2.D(orientation, layout.crossSize)

    /**
     * For Vertical the main offset is the second argument with 0 first; for Horizontal the two
     * arguments are swapped.
     */
    fun getOrientedOffset(): Long = when (orientation) {
        Orientation.Vertical -> a_2.c(0, layout.mainOffset)
        Orientation.Horizontal -> a_2.c(layout.mainOffset, 0)
    }
}
