/** `a0.e_2`, R8's merge holding `Spacer` (`b`, composer first) and the navigation-bar padding (`f`). */
@file:Suppress("ClassName")

package a0

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import compose.core.lowered

object e_2 {
    @JvmStatic
    fun b(composer: Composer, modifier: Modifier) = composer.lowered { Spacer(modifier) }

    @JvmStatic
    fun f(modifier: Modifier): Modifier = modifier.navigationBarsPadding()
}
