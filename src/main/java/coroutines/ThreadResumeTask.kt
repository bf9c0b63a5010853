package coroutines

import execution.ExecutionContext
import java.util.concurrent.locks.LockSupport

class ThreadResumeTask(
     defaultResumeMode: ExecutionContext,
     val thread: Thread,
     val parentHandle: BlockingLoop,
) : CoroutineBase(defaultResumeMode, true) {

    override fun unparkCaller(state: Any?) {
        // Unpark is skipped on the waiting thread itself, since a running thread is not parked.
        if (Thread.currentThread() != thread) {
            LockSupport.unpark(thread)
        }
    }
}
