/** `FontResolver`, Compose's [FontFamily.Resolver]; lowered code passes the style and synthesis as their Int values. */
package font

import androidx.compose.runtime.State
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight

typealias FontResolver = FontFamily.Resolver

fun FontFamily.Resolver.resolve(family: FontFamily?, weight: FontWeight, style: Int, synthesis: Int): State<Any> =
    resolve(family, weight, FontStyle(style), fontSynthesis(synthesis))

/** The synthesis whose flags are [value] (None 0, Weight 1, Style 2, anything else All). */
private fun fontSynthesis(value: Int): FontSynthesis = when (value) {
    0 -> FontSynthesis.None
    1 -> FontSynthesis.Weight
    2 -> FontSynthesis.Style
    else -> FontSynthesis.All
}
