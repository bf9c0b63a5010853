/** `e1.a_2`, R8's name for ComposedModifierKt: `d(composer, modifier)` is `materializeModifier`, as Layout calls it. */
@file:Suppress("ClassName", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package e1

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeWithCompositionLocalInjectionInternal

object a_2 {
    @JvmStatic
    fun d(composer: Composer, modifier: Modifier): Modifier = composer.materializeWithCompositionLocalInjectionInternal(modifier)
}
