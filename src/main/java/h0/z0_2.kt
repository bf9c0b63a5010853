/** `h0.z0_2`, foundation's text context menu: `e(manager, content)` is `ContextMenuArea(manager, content)`; here the content alone. */
@file:Suppress("ClassName", "UNCHECKED_CAST", "UNUSED_PARAMETER")

package h0

import androidx.compose.runtime.Composer

object z0_2 {
    @JvmStatic
    fun e(manager: l0.u0_2, content: Function2<*, *, *>, composer: Composer, changed: Int) {
        (content as (Composer, Int) -> Unit)(composer, (changed shr 3) and 14)
    }
}
