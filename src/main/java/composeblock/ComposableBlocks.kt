/** `ComposableBlocks.remember`: Compose's `composableLambda(composer, key, tracked = true, block)`, wrapped as a [ComposableBlock]. */
package composeblock

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda

object ComposableBlocks {
    @JvmStatic fun remember(key: Int, composer: Composer, block: Any): ComposableBlock {
        val lambda = composableLambda(composer, key, true, block)
        // The wrapper is kept beside the lambda, so an unchanged lambda keeps the same wrapper.
        composer.startReplaceGroup(key)
        var wrapper = composer.rememberedValue()
        if (wrapper !is ComposableBlock || wrapper.lambda !== lambda) {
            wrapper = ComposableBlock(lambda)
            composer.updateRememberedValue(wrapper)
        }
        composer.endReplaceGroup()
        return wrapper
    }
}
