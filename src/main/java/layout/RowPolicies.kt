/** `RowPolicies.rowMeasurePolicy`: Compose's `rowMeasurePolicy` (the inlined Row's measure policy). */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy

/**
 * Gives callers that hold only a Composer the Row measure policy for an arrangement and a vertical
 * alignment, computed inside their composition.
 */
object RowPolicies {
    @JvmStatic
    fun rowMeasurePolicy(horizontal: Arrangement.Horizontal, vertical: Alignment.Vertical, composer: Composer, changed: Int): MeasurePolicy {
        val body: @Composable () -> MeasurePolicy = { rowMeasurePolicy(horizontal, vertical) }
        // Runs the composable block directly on the given composer. The caller's changed flags are
        // not passed on, and the block always gets 1.
        return (body as (Composer, Int) -> MeasurePolicy)(composer, 1)
    }
}
