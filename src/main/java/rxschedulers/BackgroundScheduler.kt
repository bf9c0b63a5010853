package rxschedulers

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

/** The background (io) scheduler under the name this code uses. */
object BackgroundScheduler {
    @JvmField
    val instance: Scheduler = Schedulers.io()
}
