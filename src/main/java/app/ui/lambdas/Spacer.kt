/** `Spacer.Spacer`: Compose's `Spacer(modifier)`, called with the composer by hand (as [Spacers.spacer]). */
package app.ui.lambdas

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

object Spacer {
    @JvmStatic
    fun Spacer(composer: Composer, modifier: Modifier) = Spacers.spacer(composer, modifier)
}
