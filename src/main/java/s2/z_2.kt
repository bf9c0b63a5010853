/** `s2.z_2`, R8's name for [FontWeight]'s companion; the letters are the weights the app's fonts use. */
@file:Suppress("ClassName")

package s2

import androidx.compose.ui.text.font.FontWeight

object z_2 {
    @JvmField val e: FontWeight = FontWeight.Light
    @JvmField val f: FontWeight = FontWeight.Normal
    @JvmField val g: FontWeight = FontWeight.Medium
    @JvmField val h: FontWeight = FontWeight.SemiBold
    @JvmField val i: FontWeight = FontWeight.Bold
    @JvmField val j: FontWeight = FontWeight.ExtraBold
}
