/** `Box.rememberBoxMeasurePolicy`: the Box measure policy (as [BoxHelper.measurePolicy]). */
package app.ui.lambdas

import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy

object Box {
    /**
     * Forwards both arguments to BoxHelper.measurePolicy; it takes no composer, so nothing is
     * remembered here.
     */
    @JvmStatic
    fun rememberBoxMeasurePolicy(alignment: Alignment, propagateMinConstraints: Boolean): MeasurePolicy =
        BoxHelper.measurePolicy(alignment, propagateMinConstraints)
}
