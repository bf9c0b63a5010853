/** `ColumnPolicies.columnPolicy`: Compose's `columnMeasurePolicy` (the inlined Column's measure policy). */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy

/**
 * Entry points for lowered code that needs a Column's measure policy without composing a Column.
 */
object ColumnPolicies {
    @JvmStatic
    fun columnPolicy(vertical: Arrangement.Vertical, horizontal: Alignment.Horizontal, composer: Composer, changed: Int): MeasurePolicy {
        // Wrapped in a composable lambda so the policy is built within the caller's composition.
        val body: @Composable () -> MeasurePolicy = { columnMeasurePolicy(vertical, horizontal) }
        // The cast exposes the lambda's lowered (Composer, Int) form; calling it with the given
        // composer returns the policy, with 1 as the changed argument.
        return (body as (Composer, Int) -> MeasurePolicy)(composer, 1)
    }

    /** The same under its library name. */
    @JvmStatic
    fun columnMeasurePolicy(vertical: Arrangement.Vertical, horizontal: Alignment.Horizontal, composer: Composer, changed: Int): MeasurePolicy =
        columnPolicy(vertical, horizontal, composer, changed)
}
