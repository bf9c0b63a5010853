/** `ColumnPolicyFactory`: Column's `columnMeasurePolicy` for the inlined Column. */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package layoutcore

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy
import compose.core.lowered

/**
 * Computes a Column measure policy for the given vertical arrangement and horizontal alignment
 * inside the caller's composition, running the factory through composer.lowered; changed is not
 * forwarded.
 */
object ColumnPolicyFactory {
    @JvmStatic fun policyFor(arrangement: Arrangement.Vertical, alignment: Alignment.Horizontal, composer: Composer, changed: Int): MeasurePolicy =
        composer.lowered { columnMeasurePolicy(arrangement, alignment) }
}
