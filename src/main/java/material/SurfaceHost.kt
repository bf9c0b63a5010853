/** `SurfaceHost.surface`: material3's clickable `Surface` for lowered callers. */
package material

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import compose.core.isDefault
import compose.core.lowered

/**
 * Calls material3's clickable Surface for callers holding only a Composer, using each parameter's
 * material3 or theme default when defaults marks it. The content arrives as a (Composer, Int)
 * function and is run on currentComposer with changed 0.
 */
object SurfaceHost {
    /** Bits of [defaults]: 1 modifier, 2 enabled, 3 shape, 4 color, 5 contentColor, 6 elevation, 7 border, 8 interactions. */
    @JvmStatic fun surface(
        onClick: (() -> Any?)?, modifier: Modifier?, enabled: Boolean, shape: Shape?, color: Long, contentColor: Long,
        elevation: Float, border: BorderStroke?, interactionSource: MutableInteractionSource?,
        content: Function2<Composer, Int, Any?>, composer: Composer, changed: Int, defaults: Int
    ) = composer.lowered {
        // Computed first so that the default content colour can be derived from it. For example,
        // bits 4 and 5 both marked (48) give the theme surface colour and contentColorFor of that
        // colour.
        val surfaceColor = if (defaults.isDefault(4)) MaterialTheme.colorScheme.surface else Color(color.toULong())
        // A null onClick becomes a click that does nothing. Enabled is true whenever bit 2 is
        // marked, and a null modifier or shape falls back just like a defaulted one.
        Surface(
            onClick = { onClick?.invoke() },
            modifier = if (defaults.isDefault(1) || modifier == null) Modifier else modifier,
            enabled = defaults.isDefault(2) || enabled,
            shape = if (defaults.isDefault(3) || shape == null) RectangleShape else shape,
            color = surfaceColor,
            contentColor = if (defaults.isDefault(5)) contentColorFor(surfaceColor) else Color(contentColor.toULong()),
            tonalElevation = if (defaults.isDefault(6)) 0.dp else elevation.dp,
            border = if (defaults.isDefault(7)) null else border,
            interactionSource = if (defaults.isDefault(8)) null else interactionSource
        ) { content.invoke(currentComposer, 0) }
    }
}
