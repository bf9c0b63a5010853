/**
 * `h0.z0_2`: library text composables restarted by the merged restart blocks: `e(manager, content)` is the text
 * context menu area (here the content alone); `g` a library layout composable whose own restart the app never runs.
 */
@file:Suppress("ClassName", "UNCHECKED_CAST", "UNUSED_PARAMETER")

package h0

import androidx.compose.runtime.Composer

object z0_2 {
    @JvmStatic
    fun e(manager: l0.u0_2, content: Function2<*, *, *>, composer: Composer, changed: Int) {
        (content as (Composer, Int) -> Unit)(composer, (changed shr 3) and 14)
    }

    @JvmStatic fun g(modifier: androidx.compose.ui.Modifier?, state: l0.u0_2?, content: Any?, composer: Composer?, changed: Int): Unit =
        throw UnsupportedOperationException("library restart (h0.z0_2.g)")
}
