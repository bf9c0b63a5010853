/** `ModifierMaterializer`: Compose's `materializeModifier` (the inlined Layout's modifier step). */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeWithCompositionLocalInjectionInternal

object ModifierMaterializer {
    /**
     * Resolves the composed modifiers in modifier against composer and injects the current
     * composition locals, yielding the chain a layout node takes; Modifiers.materialize forwards
     * here.
     */
    @JvmStatic fun materialize(composer: Composer, modifier: Modifier): Modifier = composer.materializeWithCompositionLocalInjectionInternal(modifier)
}
