/** `a0.t_2`, R8's name for BoxKt: `a` is `Box(modifier)`, `d` is `maybeCachedBoxMeasurePolicy`. */
@file:Suppress("ClassName", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNUSED_PARAMETER")

package a0

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import compose.core.lowered

/**
 * Holds the two Box helpers; only a composes, and d just returns a measure policy.
 */
object t_2 {
    /**
     * Composes an empty Box carrying only modifier inside composer.lowered; changed is never read,
     * so the caller's change bits have no effect here.
     */
    @JvmStatic
    fun a(modifier: Modifier, composer: Composer, changed: Int) = composer.lowered { Box(modifier) }

    /**
     * Passes alignment and propagateMinConstraints straight to maybeCachedBoxMeasurePolicy and
     * returns its policy; it takes no composer.
     */
    @JvmStatic
    fun d(alignment: Alignment, propagateMinConstraints: Boolean): MeasurePolicy =
        maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints)
}
