/** `uf.ArrayListAdapter.iconPainter`: Compose's `painterResource`, called with the composer by hand. */
package uf

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import compose.core.lowered

object ArrayListAdapter {
    @JvmStatic
    fun iconPainter(id: Int, composer: Composer, changed: Int): Painter = composer.lowered { painterResource(id) }
}
