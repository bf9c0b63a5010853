/** `Column.columnMeasurePolicy`: the Column measure policy, called with the composer by hand (as [ColumnPolicies.columnPolicy]). */
package app.ui.lambdas

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy

object Column {
    @JvmStatic
    fun columnMeasurePolicy(arrangement: Arrangement.Vertical, alignment: Alignment.Horizontal, composer: Composer, changed: Int): MeasurePolicy =
        ColumnPolicies.columnPolicy(arrangement, alignment, composer, changed)
}
