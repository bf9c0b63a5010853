/** `Boxes.emptyBox`: Compose's `Box(modifier)`, called with the composer by hand. */
@file:Suppress("UNUSED_PARAMETER")

package app.ui.lambdas

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import compose.core.lowered

object Boxes {
    @JvmStatic fun emptyBox(modifier: Modifier, composer: Composer, changed: Int) = composer.lowered { Box(modifier) }
}
