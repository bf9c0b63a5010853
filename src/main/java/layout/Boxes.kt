/** `Boxes.box`: Compose's content-less [Box], called with a lowered caller's composer. */
@file:Suppress("UNCHECKED_CAST")

package layout

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

object Boxes {
    @JvmStatic
    fun box(modifier: Modifier, composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = { Box(modifier) }
        (body as (Composer, Int) -> Unit)(composer, 1)
    }
}
