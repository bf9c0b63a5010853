/** `Weight`: Compose's [FontWeight] constants. */
package font

import androidx.compose.ui.text.font.FontWeight

object Weight {
    @JvmField val NORMAL: FontWeight = FontWeight.Normal
}
