/*
 * Deferred registration step. When invoked, it parses its AnimationSource; on success it puts a
 * new AnimationStateHolder into the registry's animations under the parsed value, and when parsing
 * yields null it reports to AnimationRegistry.onParseFailed instead.
 */
package animation.inspect

import animation.parse.AnimationParser
import animation.state.AnimationStateHolder
import kotlin.jvm.internal.Lambda

class RegisterAnimationAction(
    @JvmField val source: AnimationSource,
    @JvmField val registry: AnimationRegistry,
) : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        register()
        return Unit
    }

    fun register() {
        val parsed = AnimationParser.parse(source)
        if (parsed != null) {
            registry.animations().put(parsed, AnimationStateHolder(parsed))
            return
        }
        source.parent()!!
        AnimationRegistry.onParseFailed(registry)
    }
}
