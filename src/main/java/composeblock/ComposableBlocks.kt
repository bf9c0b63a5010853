/** `ComposableBlocks.remember`: Compose's `composableLambda(composer, key, tracked = true, block)`, in the tree as `z0.d_2.b`. */
package composeblock

import androidx.compose.runtime.Composer

object ComposableBlocks {
    @JvmStatic fun remember(key: Int, composer: Composer, block: Any): ComposableBlock = z0.d_2.b(key, composer, block)
}
