/** `a_2`, R8's merge of PaddingKt, OffsetKt and AspectRatioKt: the padding, offset and square modifiers by their R8 names. */
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object a_2 {
    /** `offset(y = dp)`. */
    @JvmStatic fun g(modifier: Modifier, y: Float): Modifier = modifier.offset(y = y.dp)

    /** `padding(start, top, end, bottom)`; bits 0-3 of [defaults] mark a side left at 0. */
    @JvmStatic fun l(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, defaults: Int): Modifier =
        modifier.padding(
            if (defaults and 1 != 0) 0.dp else start.dp, if (defaults and 2 != 0) 0.dp else top.dp,
            if (defaults and 4 != 0) 0.dp else end.dp, if (defaults and 8 != 0) 0.dp else bottom.dp
        )

    /** `aspectRatio(1f)`: a square, as the pattern grid is drawn. */
    @JvmStatic fun c(modifier: Modifier): Modifier = modifier.aspectRatio(1f)

    /** `padding(paddingValues)`. */
    @JvmStatic fun h(modifier: Modifier, paddingValues: PaddingValues): Modifier = modifier.padding(paddingValues)

    /** `padding(all)`. */
    @JvmStatic fun i(modifier: Modifier, all: Float): Modifier = modifier.padding(all.dp)

    /** `padding(horizontal, vertical)`; bits 0-1 of [defaults] mark one left at 0. */
    @JvmStatic fun k(modifier: Modifier, horizontal: Float, vertical: Float, defaults: Int): Modifier =
        modifier.padding(if (defaults and 1 != 0) 0.dp else horizontal.dp, if (defaults and 2 != 0) 0.dp else vertical.dp)
}
