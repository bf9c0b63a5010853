/** The background (io) scheduler under the name the push reset uses. */
package schedulers

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

object SchedulerPool {
    @JvmField
    val io: Scheduler = Schedulers.io()
}
