/** `TextSpanStyle`, Compose's [androidx.compose.ui.text.SpanStyle]; `fontSynthesis.value` is the synthesis flags. */
package text

import androidx.compose.ui.text.font.FontSynthesis

typealias TextSpanStyle = androidx.compose.ui.text.SpanStyle

/** The flags of the four synthesis values (None 0, Weight 1, Style 2, All 0xffff). */
val FontSynthesis.value: Int
    get() = when (this) {
        FontSynthesis.None -> 0
        FontSynthesis.Weight -> 1
        FontSynthesis.Style -> 2
        else -> 0xffff
    }
