/** `te.c_2`, RxJava's observeOn observer for a Single: delivers the result or the error on [scheduler]. */
package te

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.disposables.DisposableHelper
import java.util.concurrent.atomic.AtomicReference

@Suppress("ClassName")
class c_2<T : Any>(private val downstream: SingleObserver<in T>, private val scheduler: Scheduler) :
    AtomicReference<Disposable>(), SingleObserver<T>, Disposable, Runnable {
    private var value: T? = null
    private var error: Throwable? = null

    override fun onSubscribe(d: Disposable) {
        if (DisposableHelper.setOnce(this, d)) downstream.onSubscribe(this)
    }

    override fun onSuccess(value: T) {
        this.value = value
        DisposableHelper.replace(this, scheduler.scheduleDirect(this))
    }

    override fun onError(e: Throwable) {
        error = e
        DisposableHelper.replace(this, scheduler.scheduleDirect(this))
    }

    override fun run() {
        val e = error
        if (e != null) downstream.onError(e) else downstream.onSuccess(value!!)
    }

    override fun dispose() {
        DisposableHelper.dispose(this)
    }

    override fun isDisposed(): Boolean = DisposableHelper.isDisposed(get())
}
