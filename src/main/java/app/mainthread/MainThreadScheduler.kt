/** The main-thread scheduler under the name the PIN result handler asks it by: `main()`. */
package app.mainthread

import io.reactivex.rxjava3.core.Scheduler
import schedulers.SchedulerProvider

object MainThreadScheduler {
    @JvmStatic
    fun main(): Scheduler = SchedulerProvider.mainThread()
}
