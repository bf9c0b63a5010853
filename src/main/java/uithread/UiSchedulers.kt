/** The main-thread scheduler under the name the push reset uses: `main()`. */
package uithread

import io.reactivex.rxjava3.core.Scheduler
import schedulers.SchedulerProvider

object UiSchedulers {
    @JvmStatic
    fun main(): Scheduler = SchedulerProvider.mainThread()
}
