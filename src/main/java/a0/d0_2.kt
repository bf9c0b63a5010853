/** `a0.d0_2`, R8's name for ColumnScopeInstance as the lowered code reaches it: `a` is `weight(weight)` (fill). */
@file:Suppress("ClassName")

package a0

import androidx.compose.ui.Modifier
import app.ui.lambdas.LayoutWeights

object d0_2 {
    @JvmStatic
    fun a(modifier: Modifier, weight: Float): Modifier = LayoutWeights.weighted(modifier, weight)
}
