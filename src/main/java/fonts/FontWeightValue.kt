/** `FontWeightValue`: a font weight (100-900) as the text-style code keeps it; `weight` is Compose's. */
package fonts

import androidx.compose.ui.text.font.FontWeight

class FontWeightValue(val value: Int) {
    val weight: FontWeight get() = FontWeight(value)

    companion object {
        @JvmField val normal = FontWeightValue(400)
        @JvmField val bold = FontWeightValue(700)
    }
}
