/** `LayoutWeights.weighted`: `ColumnScope.weight` (the modifier a Column child takes its share of the height with). */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.lambdas

import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.ui.Modifier

object LayoutWeights {
    @JvmStatic fun weighted(modifier: Modifier, weight: Float): Modifier = with(ColumnScopeInstance) { modifier.weight(weight) }
}
