package coroutines

import kotlinx.coroutines.CoroutineDispatcher

/** The event loop a thread blocked on a coroutine runs (kotlinx's EventLoop), as [ThreadResumeTask] keeps it. */
abstract class BlockingLoop : CoroutineDispatcher()
