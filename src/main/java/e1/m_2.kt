/** `e1.m_2`, R8's name for [Modifier]'s companion: `a` is the empty Modifier. */
@file:Suppress("ClassName")

package e1

import androidx.compose.ui.Modifier

object m_2 {
    @JvmField
    val a: Modifier = Modifier
}
