/** `h0_2`, R8's name for DisposableEffectImpl (private in the runtime): a remembered effect that runs when remembered and disposes when forgotten. */
@file:Suppress("ClassName")

package androidx.compose.runtime

class h0_2(private val effect: (Any?) -> Any?) : RememberObserver {
    private var onDispose: DisposableEffectResult? = null

    override fun onRemembered() {
        onDispose = effect(DisposableEffectScope()) as DisposableEffectResult
    }

    override fun onForgotten() {
        onDispose?.dispose()
        onDispose = null
    }

    override fun onAbandoned() {
        // Nothing to do as onRemembered was not called.
    }
}
