/** `Spacers.spacer`: Compose's [Spacer], called with a lowered caller's composer (composer first). */
@file:Suppress("UNCHECKED_CAST")

package layout

import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

object Spacers {
    @JvmStatic
    fun spacer(composer: Composer, modifier: Modifier) {
        val body: @Composable () -> Unit = { Spacer(modifier) }
        (body as (Composer, Int) -> Unit)(composer, 1)
    }
}
