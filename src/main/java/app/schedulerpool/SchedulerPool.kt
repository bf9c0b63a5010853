/** The background (io) scheduler under the name the PIN result handler uses. */
package app.schedulerpool

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

object SchedulerPool {
    @JvmField
    val background: Scheduler = Schedulers.io()
}
