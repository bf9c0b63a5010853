/*
 * Runs the wrapped Runnable when invoked as a no-argument function; every mode value runs it the
 * same way.
 */
package evlerix

import kotlin.jvm.internal.Lambda

class RunnableInvoker(val runnable: Runnable, val mode: Int) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        when(mode) {
            0 -> runnable.run()
            else -> runnable.run()
        }
    }
}
