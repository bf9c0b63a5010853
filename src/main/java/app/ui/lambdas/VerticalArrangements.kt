/** `VerticalArrangements`: Column's default arrangement (top) and `spacedBy(dp)`. */
package app.ui.lambdas

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.dp

object VerticalArrangements {
    @JvmField val defaultArrangement: Arrangement.Vertical = Arrangement.Top

    /**
     * space is read as dp; for example, spaced(8f) puts 8 dp between adjacent children, but none
     * before the first or after the last.
     */
    @JvmStatic fun spaced(space: Float): Arrangement.Vertical = Arrangement.spacedBy(space.dp)
}
