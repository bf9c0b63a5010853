/** `a0.m_2`, R8's name for [Arrangement]: `c` is Top, `g(dp)` is `spacedBy(dp)`. */
@file:Suppress("ClassName")

package a0

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.dp

object m_2 {
    @JvmField
    val c: Arrangement.Vertical = Arrangement.Top

    @JvmStatic
    fun g(space: Float): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space.dp)
}
