/** `c_2`, R8's merge of SizeKt: the size modifiers by their R8 names. */
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object c_2 {
    /** `fillMaxWidth()`. */
    @JvmField val a: Modifier = Modifier.fillMaxWidth()

    /** `fillMaxSize()`. */
    @JvmField val c: Modifier = Modifier.fillMaxSize()

    /** `fillMaxWidth(fraction)`. */
    @JvmStatic fun b(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxWidth(fraction)

    /** `height(dp)`. */
    @JvmStatic fun c(modifier: Modifier, height: Float): Modifier = modifier.height(height.dp)

    /** `size(dp)`. */
    @JvmStatic fun h(modifier: Modifier, size: Float): Modifier = modifier.size(size.dp)

    /** `size(width, height)`. */
    @JvmStatic fun i(modifier: Modifier, width: Float, height: Float): Modifier = modifier.size(width.dp, height.dp)

    /** `width(dp)`. */
    @JvmStatic fun k(modifier: Modifier, width: Float): Modifier = modifier.width(width.dp)
}
