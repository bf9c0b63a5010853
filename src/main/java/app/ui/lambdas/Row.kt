/** `Row.rowMeasurePolicy`: Compose's `rowMeasurePolicy`, called with the composer by hand. */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNUSED_PARAMETER")

package app.ui.lambdas

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy
import compose.core.lowered

object Row {
    /**
     * rowMeasurePolicy is called through composer.lowered with the given composer, so the caller
     * gets the policy a Row would use for this horizontal arrangement and vertical alignment; the
     * suppressions open up that library-internal function.
     */
    @JvmStatic
    fun rowMeasurePolicy(arrangement: Arrangement.Horizontal, alignment: Alignment.Vertical, composer: Composer, changed: Int): MeasurePolicy =
        composer.lowered { rowMeasurePolicy(arrangement, alignment) }
}
