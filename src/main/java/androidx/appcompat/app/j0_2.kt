/**
 * `androidx.appcompat.app.j0_2`, appcompat's SerialExecutor (the app-locales storage thread): `a()` runs the next
 * queued task. Library internals that no job of the app runs.
 */
@file:Suppress("ClassName")

package androidx.appcompat.app

import java.util.ArrayDeque
import java.util.concurrent.Executor

class j0_2(private val executor: Executor) {
    private val tasks = ArrayDeque<Runnable>()
    private var active: Runnable? = null

    @Synchronized
    fun a() {
        active = tasks.poll()
        active?.let { executor.execute(it) }
    }
}
