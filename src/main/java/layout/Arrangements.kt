/** `Arrangements`: Compose's [Arrangement] constants. */
package layout

import androidx.compose.foundation.layout.Arrangement

object Arrangements {
    @JvmField val top: Arrangement.Vertical = Arrangement.Top
}
