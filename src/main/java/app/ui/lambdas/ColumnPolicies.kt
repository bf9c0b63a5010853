/** `ColumnPolicies.columnPolicy`: Compose's `columnMeasurePolicy`, called with the composer by hand. */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNUSED_PARAMETER")

package app.ui.lambdas

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy
import compose.core.lowered

object ColumnPolicies {
    /**
     * Runs columnMeasurePolicy inside composer.lowered against the caller's composer. The
     * INVISIBLE_MEMBER and INVISIBLE_REFERENCE suppressions let it reach that function, which
     * foundation-layout does not make public. Column.columnMeasurePolicy forwards here with the
     * same four arguments.
     */
    @JvmStatic
    fun columnPolicy(arrangement: Arrangement.Vertical, alignment: Alignment.Horizontal, composer: Composer, changed: Int): MeasurePolicy =
        composer.lowered { columnMeasurePolicy(arrangement, alignment) }
}
