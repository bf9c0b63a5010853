package coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.InternalCoroutinesApi

/** A coroutine of kotlinx's [AbstractCoroutine] that tells [unparkCaller] when it completes. */
@OptIn(InternalCoroutinesApi::class)
abstract class CoroutineBase(context: CoroutineContext, active: Boolean) : AbstractCoroutine<Any?>(context, true, active) {
    override fun afterCompletion(state: Any?) {
        unparkCaller(state)
    }

    /** Wakes the caller that waits for this coroutine; [state] is its final state. */
    open fun unparkCaller(state: Any?) {
    }
}
