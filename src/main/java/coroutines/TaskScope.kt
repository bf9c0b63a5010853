/** `coroutines.TaskScope`, kotlinx's [kotlinx.coroutines.CoroutineScope]. */
package coroutines

typealias TaskScope = kotlinx.coroutines.CoroutineScope
