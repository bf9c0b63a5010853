/**
 * `p0.c0_2`, R8's name for material3's ColorSchemeKt: `c` is `darkColorScheme`, `f` is `lightColorScheme`, both
 * called the `$default` way: the 36 role colours as packed longs, then the masks of the roles left at their default.
 */
@file:Suppress("ClassName")

package p0

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color

/**
 * Builds a material3 ColorScheme from 36 packed role colours plus one or two masks. A masked role
 * takes the library builder's default instead of the passed colour. c and f differ only in whether
 * darkColorScheme or lightColorScheme supplies those defaults, and both hand their args to scheme.
 */
object c0_2 {
    @JvmStatic
    fun c(vararg args: Number): ColorScheme = scheme(args) { r -> darkColorScheme(primary = r[0]) }

    @JvmStatic
    fun f(vararg args: Number): ColorScheme = scheme(args) { r -> lightColorScheme(primary = r[0]) }

    private fun scheme(args: Array<out Number>, defaults: (List<Color>) -> ColorScheme): ColorScheme {
        val given = (0 until 36).map { Color(args[it].toLong().toULong()) }
        // args[36] masks roles 0 to 31, and args[37], when present, masks roles 32 to 35; without
        // it, mask2 is 0 and those four roles always use the passed colours.
        val mask = args[36].toInt()
        val mask2 = if (args.size > 37) args[37].toInt() else 0
        // The builder gets only primary from the passed list, so every other role in base is the
        // library default.
        val base = defaults(given)
        val d = listOf(
            base.primary, base.onPrimary, base.primaryContainer, base.onPrimaryContainer, base.inversePrimary,
            base.secondary, base.onSecondary, base.secondaryContainer, base.onSecondaryContainer, base.tertiary,
            base.onTertiary, base.tertiaryContainer, base.onTertiaryContainer, base.background, base.onBackground,
            base.surface, base.onSurface, base.surfaceVariant, base.onSurfaceVariant, base.surfaceTint,
            base.inverseSurface, base.inverseOnSurface, base.error, base.onError, base.errorContainer,
            base.onErrorContainer, base.outline, base.outlineVariant, base.scrim, base.surfaceBright,
            base.surfaceContainer, base.surfaceContainerHigh, base.surfaceContainerHighest, base.surfaceContainerLow,
            base.surfaceContainerLowest, base.surfaceDim,
        )
        // A set bit picks the default. With mask 5, roles 0 (primary) and 2 (primaryContainer)
        // come from base and the rest from args, and role 33 reads bit 1 of mask2. For role 0 both
        // choices give the same colour, since base.primary is given[0].
        val r = (0 until 36).map { if ((if (it < 32) mask shr it else mask2 shr (it - 32)) and 1 != 0) d[it] else given[it] }
        return ColorScheme(
            r[0], r[1], r[2], r[3], r[4], r[5], r[6], r[7], r[8], r[9], r[10], r[11], r[12], r[13], r[14], r[15],
            r[16], r[17], r[18], r[19], r[20], r[21], r[22], r[23], r[24], r[25], r[26], r[27], r[28], r[29], r[30],
            r[31], r[32], r[33], r[34], r[35],
        )
    }
}
