/** `ThemeColorTokens`: material3's `LocalColorScheme` and `ColorScheme.fromToken`; a token int is a `ColorSchemeKeyTokens` ordinal plus one. */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package material

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.fromToken
import androidx.compose.material3.tokens.ColorSchemeKeyTokens
import androidx.compose.runtime.ProvidableCompositionLocal

object ThemeColorTokens {
    @JvmField val localColors: ProvidableCompositionLocal<ColorScheme> = androidx.compose.material3.LocalColorScheme

    /** The packed colour of [token] in [scheme]. */
    @JvmStatic fun fromToken(scheme: ColorScheme, token: Int): Long = scheme.fromToken(ColorSchemeKeyTokens.entries[token - 1]).value.toLong()
}
