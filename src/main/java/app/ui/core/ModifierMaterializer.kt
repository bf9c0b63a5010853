/** `ModifierMaterializer.materialize`: Compose's `Composer.materialize` (a node's modifier with its composed parts resolved). */
package app.ui.core

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize

object ModifierMaterializer {
    @JvmStatic fun materialize(composer: Composer, modifier: Modifier): Modifier = composer.materialize(modifier)
}
