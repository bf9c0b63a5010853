/*
 * Placeholder tooling animation that reports the UNSUPPORTED type with Unit as its object;
 * hasUnsupported is looked up once by enum constant name when the class initialises.
 */
package animation.inspect

import androidx.compose.animation.tooling.ComposeAnimation
import androidx.compose.animation.tooling.ComposeAnimationType

class UnsupportedAnimationSupport : ComposeAnimation {
    override val type: ComposeAnimationType
        get() = ComposeAnimationType.UNSUPPORTED

    override val animationObject: Any
        get() = Unit

    companion object {
        @JvmField
        val hasUnsupported: Boolean = ComposeAnimationType.values()
            .any { it.name == "UNSUPPORTED" }
    }
}
