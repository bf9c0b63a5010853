/**
 * `te.a_2`, RxJava's doFinally observer for a Single: passes everything on, then runs [onFinally] once,
 * after the success or the error, or on dispose (the menu's time sync ends its loading this way).
 */
package te

import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.exceptions.Exceptions
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.internal.disposables.DisposableHelper
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import java.util.concurrent.atomic.AtomicBoolean

@Suppress("ClassName")
class a_2<T : Any>(private val downstream: SingleObserver<in T>, private val onFinally: Action) : SingleObserver<T>, Disposable {
    private var upstream: Disposable? = null
    private val finished = AtomicBoolean()

    override fun onSubscribe(d: Disposable) {
        if (DisposableHelper.validate(upstream, d)) {
            upstream = d
            downstream.onSubscribe(this)
        }
    }

    override fun onSuccess(value: T) {
        downstream.onSuccess(value)
        runFinally()
    }

    override fun onError(e: Throwable) {
        downstream.onError(e)
        runFinally()
    }

    override fun dispose() {
        upstream?.dispose()
        runFinally()
    }

    override fun isDisposed(): Boolean = upstream?.isDisposed ?: true

    private fun runFinally() {
        if (finished.compareAndSet(false, true)) {
            try {
                onFinally.run()
            } catch (e: Throwable) {
                Exceptions.throwIfFatal(e)
                RxJavaPlugins.onError(e)
            }
        }
    }
}
