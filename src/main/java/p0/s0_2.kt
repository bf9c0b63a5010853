/** `p0.s0_2`, R8's name for material3's IconKt: `a` is `Icon(painter, ...)`, `b` is `Icon(imageVector, ...)`; the tint comes packed. */
@file:Suppress("ClassName")

package p0

import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import compose.core.isDefault
import compose.core.lowered

object s0_2 {
    /** Bits 2 and 3 of [defaults] leave the modifier and the tint (the current content colour) at their defaults. */
    @JvmStatic fun a(painter: Painter, contentDescription: String?, modifier: Modifier?, tint: Long, composer: Composer, changed: Int, defaults: Int) =
        composer.lowered {
            Icon(
                painter, contentDescription, if (defaults.isDefault(2) || modifier == null) Modifier else modifier,
                if (defaults.isDefault(3)) LocalContentColor.current else Color(tint.toULong())
            )
        }

    @JvmStatic fun b(imageVector: ImageVector, contentDescription: String?, modifier: Modifier?, tint: Long, composer: Composer, changed: Int, defaults: Int) =
        composer.lowered {
            Icon(
                imageVector, contentDescription, if (defaults.isDefault(2) || modifier == null) Modifier else modifier,
                if (defaults.isDefault(3)) LocalContentColor.current else Color(tint.toULong())
            )
        }
}
