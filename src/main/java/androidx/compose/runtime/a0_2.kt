/** `a0_2`, the remembered holder of `rememberCoroutineScope`'s scope: cancels it when it leaves the composition. */
package androidx.compose.runtime

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

@Suppress("ClassName")
class a0_2(@JvmField val a: CoroutineScope) : RememberObserver {
    override fun onRemembered() {}
    override fun onForgotten() = a.cancel("The coroutine scope left the composition")
    override fun onAbandoned() = a.cancel("The coroutine scope left the composition")
}
