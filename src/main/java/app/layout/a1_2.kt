/** `a1_2`, R8's merge of SubcomposeLayoutKt: the two `SubcomposeLayout` overloads, called with a composer. */
@file:Suppress("UNCHECKED_CAST")

package app.layout

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints
import compose.core.lowered

object a1_2 {
    /** `SubcomposeLayout(state, modifier, measurePolicy)`. */
    @JvmStatic fun a(state: d1_2?, modifier: Modifier?, measurePolicy: ((Any?, Any?) -> Unit)?, composer: Composer?, changed: Int) =
        composer!!.lowered {
            SubcomposeLayout(state!!, modifier ?: Modifier, measurePolicy as SubcomposeMeasureScope.(Constraints) -> MeasureResult)
        }

    /** `SubcomposeLayout(modifier, measurePolicy)`; bit 0 of [defaults] leaves the modifier empty. */
    @JvmStatic fun b(modifier: Modifier?, measurePolicy: ((Any?, Any?) -> Unit)?, composer: Composer?, changed: Int, defaults: Int) =
        composer!!.lowered {
            SubcomposeLayout(
                if (defaults and 1 != 0) Modifier else modifier ?: Modifier,
                measurePolicy as SubcomposeMeasureScope.(Constraints) -> MeasureResult
            )
        }
}
