/** `coroutines.delay`, kotlinx's [kotlinx.coroutines.delay]. */
package coroutines

suspend fun delay(timeMillis: Long) = kotlinx.coroutines.delay(timeMillis)
