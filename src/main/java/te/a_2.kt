/** `te.a_2`, RxJava's doOnSubscribe observer for a Single: runs [onSubscribe] with the disposable, then passes everything on. */
package te

import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.exceptions.Exceptions
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable
import io.reactivex.rxjava3.plugins.RxJavaPlugins

@Suppress("ClassName")
class a_2<T : Any>(private val downstream: SingleObserver<in T>, private val onSubscribe: Consumer<in Disposable>) : SingleObserver<T> {
    private var done = false

    override fun onSubscribe(d: Disposable) {
        try {
            onSubscribe.accept(d)
        } catch (e: Throwable) {
            Exceptions.throwIfFatal(e)
            done = true
            d.dispose()
            EmptyDisposable.error(e, downstream)
            return
        }
        downstream.onSubscribe(d)
    }

    override fun onSuccess(value: T) {
        if (!done) downstream.onSuccess(value)
    }

    override fun onError(e: Throwable) {
        if (done) RxJavaPlugins.onError(e) else downstream.onError(e)
    }
}
