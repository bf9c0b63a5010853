/*
 * Base for tooling animation wrappers. hasInfiniteTransition is worked out once by matching enum
 * constant names, so no compile-time reference to that constant is needed.
 */
package animation.inspect

import androidx.compose.animation.tooling.ComposeAnimation
import androidx.compose.animation.tooling.ComposeAnimationType

abstract class AnimationSupport : ComposeAnimation {
    companion object {
        @JvmField
        val hasInfiniteTransition: Boolean = ComposeAnimationType.values()
            .any { it.name == "INFINITE_TRANSITION" }
    }
}
