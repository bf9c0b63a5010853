/** `Spacers.spacer`: Compose's `Spacer(modifier)`, called with the composer by hand. */
package app.ui.lambdas

import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import compose.core.lowered

object Spacers {
    @JvmStatic fun spacer(composer: Composer, modifier: Modifier) = composer.lowered { Spacer(modifier) }
}
