/** `PainterResources.painterResource`: Compose's [painterResource], called with a lowered caller's composer. */
@file:Suppress("UNCHECKED_CAST")

package app.ui.graphics

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource

object PainterResources {
    @JvmStatic
    fun painterResource(id: Int, composer: Composer, changed: Int): Painter {
        // The composable lambda is cast to its lowered (Composer, Int) form and called with the
        // caller's composer and a mask of 1; the caller's changed value is not passed on.
        val body: @Composable () -> Painter = { painterResource(id) }
        return (body as (Composer, Int) -> Painter)(composer, 1)
    }
}
