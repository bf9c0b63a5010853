/** `BoxSupport`: Box's measure policy for the inlined Box, and `Box(modifier)`. */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package layoutcore

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import compose.core.lowered

/**
 * Supplies the Box measure policy for an alignment and a min-constraint flag. It also emits an
 * empty Box with a modifier through composer.lowered, for callers holding only a Composer.
 */
object BoxSupport {
    @JvmStatic fun measurePolicy(alignment: Alignment, propagateMinConstraints: Boolean): MeasurePolicy =
        maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints)

    /**
     * The changed argument is not forwarded to Box.
     */
    @JvmStatic fun box(modifier: Modifier, composer: Composer, changed: Int) = composer.lowered { Box(modifier) }
}
