package rxdisposables

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/** RxJava's CompositeDisposable under the name this code uses (`b` = add); the int is R8's variant, unused. */
class DisposableBag(val kind: Int) : Disposable {
    private val disposables = CompositeDisposable()

    fun add(disposable: Disposable): Boolean = disposables.add(disposable)

    fun b(disposable: Disposable): Boolean = disposables.add(disposable)

    fun clear() = disposables.clear()

    override fun dispose() = disposables.dispose()

    override fun isDisposed(): Boolean = disposables.isDisposed
}
