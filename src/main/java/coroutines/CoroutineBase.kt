package coroutines

import execution.ExecutionContext
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.InternalCoroutinesApi

/** A coroutine of kotlinx's [AbstractCoroutine] that tells [unparkCaller] when it completes. */
@OptIn(InternalCoroutinesApi::class)
abstract class CoroutineBase(context: ExecutionContext, active: Boolean) : AbstractCoroutine<Any?>(context, true, active) {
    override fun afterCompletion(state: Any?) {
        unparkCaller(state)
    }

    /** Wakes the caller that waits for this coroutine; [state] is its final state. */
    open fun unparkCaller(state: Any?) {
    }
}
