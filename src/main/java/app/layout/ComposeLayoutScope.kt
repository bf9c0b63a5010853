/** `ComposeLayoutScope.Image`: foundation's [Image] of a painter tinted with a packed colour, called with a lowered caller's composer. */
@file:Suppress("UNCHECKED_CAST")

package app.layout

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter

object ComposeLayoutScope {
    @JvmStatic
    fun Image(painter: Painter, contentDescription: String?, modifier: Modifier, tint: Long, composer: Composer, changed: Int, defaults: Int) {
        val body: @Composable () -> Unit = {
            Image(painter, contentDescription, modifier, colorFilter = ColorFilter.tint(Color(tint.toULong())))
        }
        (body as (Composer, Int) -> Unit)(composer, 1)
    }
}
