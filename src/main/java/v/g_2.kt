/** `v.g_2`, an animated content as R8 left it: `a(scope, composer, changed)` composes it in [scope]. */
package v

import androidx.compose.runtime.Composer

@Suppress("ClassName")
interface g_2 {
    fun a(scope: b_2, composer: Composer, changed: Int)
}
