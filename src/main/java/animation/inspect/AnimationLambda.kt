/*
 * Routes a one-argument call to a registry action chosen by kind. Each branch reads the
 * AnimationRegistry from the owner and calls track with a value and a callback. Kind 0 wraps an
 * AnimationSource in a RegisterAnimationAction. Kinds 1 and 4 track null with a TrackCallback.
 * Kind 5 and every kind above it track the argument with a LabeledCallback that carries a fixed
 * label.
 */
package animation.inspect

import androidx.appcompat.widget.l_2
import animation.core.DecayingAnimation
import animation.core.TargetAnimation
import animation.support.LabeledCallback
import kotlin.jvm.internal.Lambda

class AnimationLambda(
    @JvmField val owner: RegistryOwner,
    @JvmField val kind: Int,
) : Lambda<Any?>(1), (Any?) -> Any? {
    /**
     * The registry is read from owner.registry on every call rather than kept in a field, so each
     * call sees whatever that reference holds at that moment.
     */
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val source = p1 as AnimationSource
                val registry = owner.registry.get() as AnimationRegistry
                registry.track(source.animation, RegisterAnimationAction(source, registry))
                Unit
            }
            1 -> {
                // Kinds 1 and 4 accept only a null argument; any other value raises
                // ClassCastException before the registry is read.
                if (p1 != null) {
                    throw ClassCastException()
                }
                val registry = owner.registry.get() as AnimationRegistry
                registry.track(null, TrackCallback(1, 4))
                Unit
            }
            2 -> {
                if (p1 == null) {
                    owner.registry.get() as AnimationRegistry
                    throw NullPointerException()
                }
                throw ClassCastException()
            }
            3 -> {
                l_2.u(p1)
                owner.registry.get() as AnimationRegistry
                throw NullPointerException()
            }
            4 -> {
                if (p1 != null) {
                    throw ClassCastException()
                }
                val registry = owner.registry.get() as AnimationRegistry
                registry.track(null, TrackCallback(1, 5))
                Unit
            }
            5 -> {
                val registry = owner.registry.get() as AnimationRegistry
                registry.track(p1, LabeledCallback(registry, 15, "animateContentSize"))
                Unit
            }
            6 -> {
                val animation = p1 as TargetAnimation
                val registry = owner.registry.get() as AnimationRegistry
                registry.track(animation, LabeledCallback(registry, 15, "TargetBasedAnimation"))
                Unit
            }
            else -> {
                val animation = p1 as DecayingAnimation
                val registry = owner.registry.get() as AnimationRegistry
                registry.track(animation, LabeledCallback(registry, 15, "DecayAnimation"))
                Unit
            }
        }
    }
}
