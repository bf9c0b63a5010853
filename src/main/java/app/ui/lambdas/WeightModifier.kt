/** `WeightModifier.weight`: a Column child's weight (as [LayoutWeights.weighted]). */
package app.ui.lambdas

import androidx.compose.ui.Modifier

object WeightModifier {
    @JvmStatic
    fun weight(modifier: Modifier, weight: Float): Modifier = LayoutWeights.weighted(modifier, weight)
}
