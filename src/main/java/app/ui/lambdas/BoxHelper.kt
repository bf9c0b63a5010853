/** `BoxHelper.measurePolicy(alignment, propagateMinConstraints)`: the Box measure policy (`maybeCachedBoxMeasurePolicy`). */
package app.ui.lambdas

import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy

object BoxHelper {
    /**
     * Passes alignment and propagateMinConstraints through in the same order and returns that
     * result as it is.
     */
    @JvmStatic
    fun measurePolicy(alignment: Alignment, propagateMinConstraints: Boolean): MeasurePolicy = a0.t_2.d(alignment, propagateMinConstraints)
}
