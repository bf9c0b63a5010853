/*
 * Stores a Single's result or error as it arrives and replays it to the downstream from a task on
 * the scheduler; the instance is both that task and the downstream's Disposable.
 */
package rxsingle

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.disposables.DisposableHelper
import java.util.concurrent.atomic.AtomicReference

/** RxJava's Single.observeOn observer: hands the result of a Single over to [scheduler] for [downstream]. */
open class HandoffObserver<T : Any>(val downstream: SingleObserver<in T>, val scheduler: Scheduler) :
    AtomicReference<Disposable>(), SingleObserver<T>, Disposable, Runnable {
    private var value: T? = null
    private var error: Throwable? = null

    override fun onSubscribe(d: Disposable) {
        if (DisposableHelper.setOnce(this, d)) {
            downstream.onSubscribe(this)
        }
    }

    override fun onSuccess(t: T) {
        value = t
        // Swapping the scheduled task in for the finished upstream subscription lets dispose
        // cancel the pending hand-off.
        DisposableHelper.replace(this, scheduler.scheduleDirect(this))
    }

    override fun onError(e: Throwable) {
        error = e
        DisposableHelper.replace(this, scheduler.scheduleDirect(this))
    }

    override fun run() {
        val e = error
        // An error wins over a value, and value is set here once onSuccess ran, since T is
        // non-null.
        if (e != null) downstream.onError(e) else downstream.onSuccess(value!!)
    }

    override fun dispose() {
        DisposableHelper.dispose(this)
    }

    override fun isDisposed(): Boolean = DisposableHelper.isDisposed(get())
}
