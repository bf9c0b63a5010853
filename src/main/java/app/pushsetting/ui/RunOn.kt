/** `runOn(scheduler)` on the push reset's request: subscribeOn, as the merged operator ([te.b_2] kind 2). */
package app.pushsetting.ui

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single

fun <T : Any> Single<T>.runOn(scheduler: Scheduler): Single<T> = te.b_2(this, scheduler, 2)
