/** `e1.ComposedModifier.materializeModifier`: Compose's `materializeModifier` (the inlined Layout's modifier step), with the composer by hand. */
package e1

import androidx.compose.runtime.Composer
import ui.ModifierMaterializer

object ComposedModifier {
    @JvmStatic
    fun materializeModifier(composer: Composer, modifier: androidx.compose.ui.Modifier): androidx.compose.ui.Modifier =
        ModifierMaterializer.materialize(composer, modifier)
}
