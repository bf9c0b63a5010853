/** `DragModel`: a lazy list's layout for the drag helpers: [current] layout info and a [dimension]. */
package app.reorder

import androidx.compose.foundation.lazy.LazyListLayoutInfo

interface DragModel {
    fun current(): LazyListLayoutInfo
    fun dimension(): Any
}

/** The viewport size packed as `IntSize` packs it: width in the high 32 bits, height in the low. */
fun LazyListLayoutInfo.packedSize(): Long =
    (viewportSize.width.toLong() shl 32) or (viewportSize.height.toLong() and 0xFFFFFFFFL)
