/** `Arrangements`: Compose's [Arrangement] constants. */
package layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.dp

object Arrangements {
    /**
     * Top packs a column's children upward; Start packs a row's children at the leading edge,
     * which is the right side in RTL layouts.
     */
    @JvmField val top: Arrangement.Vertical = Arrangement.Top
    @JvmField val start: Arrangement.Horizontal = Arrangement.Start

    /** `Arrangement.spacedBy(space.dp)`. */
    @JvmStatic fun spacedBy(space: Float): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space.dp)
}
