/** `MeasuredItem`: a staggered-grid item measured in its lane, with where and how it is placed. */
package lazylayout

import androidx.compose.ui.layout.Placeable
import gestures.ScrollAxis
import ui.HorizontalAlign
import ui.VerticalAlign
import unit.LayoutDir

class MeasuredItem(
    val index: Int, val lane: Int, val placeables: List<Placeable>, val offset: Long, val key: Any,
    val orientation: ScrollAxis?, val horizontal: HorizontalAlign?, val vertical: VerticalAlign?, val layoutDirection: LayoutDir?,
    val reverse: Boolean
)
