/** `p0.s0_2`, R8's name for material3's IconKt: `a` is `Icon(painter, contentDescription, modifier, tint)`. */
@file:Suppress("ClassName", "UNUSED_PARAMETER")

package p0

import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import compose.core.lowered

object s0_2 {
    /** Bit 2 of [defaults] leaves the modifier, bit 3 the tint (the content colour) at its default. */
    @JvmStatic
    fun a(painter: Painter, contentDescription: String?, modifier: Modifier?, tint: Long, composer: Composer, changed: Int, defaults: Int) =
        composer.lowered {
            Icon(
                painter, contentDescription, modifier ?: Modifier,
                if (defaults and 8 != 0) LocalContentColor.current else Color(tint.toULong()),
            )
        }
}
