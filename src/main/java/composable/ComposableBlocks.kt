/** `composable.ComposableBlocks.rememberBlock`: Compose's `composableLambda(composer, key, tracked = true, block)`, as `composeblock.ComposableBlocks.remember`. */
package composable

import androidx.compose.runtime.Composer
import composeblock.ComposableBlock

object ComposableBlocks {
    @JvmStatic fun rememberBlock(key: Int, composer: Composer, block: Any): ComposableBlock = z0.d_2.b(key, composer, block)
}
