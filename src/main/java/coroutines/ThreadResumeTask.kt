/*
 * Wakes a specific thread when its coroutine completes: unparkCaller unparks the stored thread,
 * and skips the unpark when completion already runs on that thread.
 */
package coroutines

import java.util.concurrent.locks.LockSupport
import kotlin.coroutines.CoroutineContext

class ThreadResumeTask(
     defaultResumeMode: CoroutineContext,
     val thread: Thread,
     val parentHandle: BlockingLoop,
) : CoroutineBase(defaultResumeMode, true) {

    override fun unparkCaller(state: Any?) {
        if (Thread.currentThread() != thread) {
            LockSupport.unpark(thread)
        }
    }
}
