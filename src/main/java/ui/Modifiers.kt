/** `Modifiers.materialize`: Compose's `materializeModifier`, the inlined Layout's modifier step. */
package ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

object Modifiers {
    @JvmStatic fun materialize(composer: Composer, modifier: Modifier): Modifier = ModifierMaterializer.materialize(composer, modifier)
}
