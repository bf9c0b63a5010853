/** `AnimatedValueReader`: reads the current value of an animation's state ([kind] is R8's merge index, 0 here). */
package textselect

import androidx.compose.runtime.State

class AnimatedValueReader(val state: State<*>, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = state.value
}
