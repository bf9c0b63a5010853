/** `z0.d_2`, R8's name for ComposableLambdaKt: `b` is `composableLambda(composer, key, tracked = true, block)`. */
@file:Suppress("ClassName")

package z0

import androidx.compose.runtime.Composer

object d_2 {
    /** Remembers one [c_2] per call site (a replace group keyed by [key]) and gives it the current block. */
    @JvmStatic
    fun b(key: Int, composer: Composer, block: Any): c_2 {
        composer.startReplaceGroup(key)
        val slot = composer.rememberedValue()
        val lambda = if (slot === Composer.Empty) {
            c_2(key, block, true).also { composer.updateRememberedValue(it) }
        } else {
            (slot as c_2).also { it.update(block) }
        }
        composer.endReplaceGroup()
        return lambda
    }
}
