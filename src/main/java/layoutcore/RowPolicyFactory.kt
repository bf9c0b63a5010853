/** `RowPolicyFactory`: Row's `rowMeasurePolicy` for the inlined Row. */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package layoutcore

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy
import compose.core.lowered

/**
 * Computes a Row measure policy for the given horizontal arrangement and vertical alignment inside
 * the caller's composition, through composer.lowered; the changed argument is ignored.
 */
object RowPolicyFactory {
    @JvmStatic fun policyFor(arrangement: Arrangement.Horizontal, alignment: Alignment.Vertical, composer: Composer, changed: Int): MeasurePolicy =
        composer.lowered { rowMeasurePolicy(arrangement, alignment) }
}
