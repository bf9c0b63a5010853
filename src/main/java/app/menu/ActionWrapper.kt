package app.menu

import kotlin.jvm.internal.Lambda

/** Indices 0 to 3 call the wrapped function and return Unit; other indices return the wrapped value. */
class ActionWrapper(private val index: Int, private val action: Any?) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        when (index) {
            // For indices 0 to 3, action must be a `() -> Any?` or this cast throws; its result
            // is discarded.
            0, 1, 2, 3 -> (action as () -> Any?).invoke()
            else -> return action
        }
        return Unit
    }
}
