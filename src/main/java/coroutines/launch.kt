/** `coroutines.launch`, kotlinx's [kotlinx.coroutines.launch] with the default context and start. */
package coroutines

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch as launchJob

fun CoroutineScope.launch(block: suspend CoroutineScope.() -> Unit): Job = launchJob(block = block)
