/** `v1.c_2`, R8's merge of ui-text helpers: `c0(weight)` is `FontVariation.weight`. */
@file:Suppress("ClassName")

package v1

import androidx.compose.ui.text.font.FontVariation

object c_2 {
    @JvmStatic
    fun c0(weight: Int): FontVariation.Setting = FontVariation.weight(weight)
}
