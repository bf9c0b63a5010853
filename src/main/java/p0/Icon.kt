/** `p0.Icon.Icon`: material3's `Icon` with a painter, called with the composer by hand (the tint as a packed colour). */
@file:Suppress("UNUSED_PARAMETER")

package p0

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import compose.core.lowered

object Icon {
    @JvmStatic
    fun Icon(painter: Painter, contentDescription: String?, modifier: Modifier?, tint: Long, composer: Composer, changed: Int, defaults: Int) =
        composer.lowered {
            if (defaults and 8 == 0) {
                androidx.compose.material3.Icon(painter, contentDescription, modifier ?: Modifier, Color(tint.toULong()))
            } else {
                androidx.compose.material3.Icon(painter, contentDescription, modifier ?: Modifier)
            }
        }
}
