package app.reorder

import androidx.compose.foundation.gestures.Orientation

/**
 * Reads values from the drag model: 5% of the packed size along the main axis,
 * the orientation, or [DragModel.dimension].
 */
private class OffsetProvider(
    private val kind: Int,
    private val state: DragModel,
) : () -> Any {

    override fun invoke(): Any = when (kind) {
        0 -> state.current().let { info ->
            val size = when (info.orientation) {
                // Vertical takes the low 32 bits of the packed size, horizontal the high 32.
                Orientation.Vertical -> info.packedSize() and 0xFFFFFFFFL
                Orientation.Horizontal -> info.packedSize() shr 32
            }
            // Example: a main-axis size of 800 gives 40f.
            size.toInt() * 0.05f
        }
        1 -> state.current().orientation
        else -> state.dimension() }
}
