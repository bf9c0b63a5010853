/** `TextAlignValue`: a `TextAlign` by its int value (1 Left, 2 Right, 3 Center, 4 Justify, 5 Start, 6 End). */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package textparams

import androidx.compose.ui.text.style.TextAlign

class TextAlignValue(val value: Int) {
    val align: TextAlign get() = TextAlign(value)

    companion object {
        @JvmStatic fun equalsValue(first: Int, second: Int): Boolean = first == second
    }
}
