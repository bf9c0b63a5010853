/**
 * `te.b_2`, R8's merge of RxJava Single operators: kind 1 is observeOn([arg] a Scheduler), 2 subscribeOn([arg] a
 * Scheduler), 0 doFinally([arg] an Action); `a(onSuccess, onError)` is `subscribe(onSuccess, onError)`.
 */
@file:Suppress("ClassName")

package te

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import observers.DoFinallyObserver

class b_2<T : Any>(private val source: Single<T>, private val arg: Any, private val kind: Int) : Single<T>() {
    override fun subscribeActual(observer: SingleObserver<in T>) {
        when (kind) {
            1 -> source.subscribe(c_2(observer, arg as Scheduler))
            2 -> source.subscribeOn(arg as Scheduler).subscribe(observer)
            else -> source.subscribe(DoFinallyObserver(observer, arg as Action))
        }
    }

    fun a(onSuccess: Consumer<in T>, onError: Consumer<in Throwable>): ConsumerSingleObserver<T> {
        val observer = ConsumerSingleObserver(onSuccess, onError)
        subscribe(observer)
        return observer
    }
}
