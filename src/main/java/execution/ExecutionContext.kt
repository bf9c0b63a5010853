/** `ExecutionContext`, the name this code uses for [kotlin.coroutines.CoroutineContext]. */
package execution

typealias ExecutionContext = kotlin.coroutines.CoroutineContext
