/** `r0_2`: R8's name for the lazy layout measure scope: `a` measures the item at an index. */
package androidx.compose.foundation.lazy.layout

import androidx.compose.ui.layout.Placeable

interface r0_2 {
    fun a(index: Int, constraints: Long): List<Placeable>
}
