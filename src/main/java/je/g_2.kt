/** `je.g_2`, R8's name for RxJava's [Single]; `d(scheduler)` is `subscribeOn`, `b(observer)` is `subscribe`. */
package je

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleObserver

@Suppress("ClassName")
typealias g_2<T> = Single<T>

fun <T : Any> Single<T>.d(scheduler: Scheduler): Single<T> = subscribeOn(scheduler)

fun <T : Any> Single<T>.b(observer: SingleObserver<in T>) = subscribe(observer)
