/** `e1.c_2`, R8's name for [Alignment]'s companion: the alignments the app's layouts use. */
@file:Suppress("ClassName")

package e1

import androidx.compose.ui.Alignment

object c_2 {
    @JvmField val e: Alignment = Alignment.Center
    @JvmField val h: Alignment = Alignment.BottomCenter
    @JvmField val l: Alignment.Horizontal = Alignment.Start
    @JvmField val m: Alignment.Horizontal = Alignment.CenterHorizontally
}
