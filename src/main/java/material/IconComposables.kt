/** `IconComposables.icon`: material3's `Icon(painter, ...)` for lowered callers, as [p0.s0_2.a] (bits 2 and 3 of the defaults: modifier and tint). */
package material

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter

object IconComposables {
    @JvmStatic
    fun icon(painter: Painter, contentDescription: String?, modifier: Modifier?, tint: Long, composer: Composer, changed: Int, defaults: Int) =
        p0.s0_2.a(painter, contentDescription, modifier, tint, composer, changed, defaults)
}
