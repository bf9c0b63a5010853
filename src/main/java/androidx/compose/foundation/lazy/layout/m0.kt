/** `m0`, a lazy layout item provider as R8 left it: `e(index, composer, key)` composes the item at [index]. */
package androidx.compose.foundation.lazy.layout

import androidx.compose.runtime.Composer

@Suppress("ClassName")
interface m0 {
    fun e(index: Int, composer: Composer, key: Any?)
}
