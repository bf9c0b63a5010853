package rxdisposables

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.disposables.DisposableContainer

/** RxJava's CompositeDisposable under the name this code uses (`b` = add); the int is R8's variant, unused. */
class DisposableBag(val kind: Int) : Disposable, DisposableContainer {
    private val disposables = CompositeDisposable()

    override fun add(disposable: Disposable): Boolean = disposables.add(disposable)

    override fun remove(disposable: Disposable): Boolean = disposables.remove(disposable)

    override fun delete(disposable: Disposable): Boolean = disposables.delete(disposable)

    fun b(disposable: Disposable): Boolean = disposables.add(disposable)

    fun clear() = disposables.clear()

    override fun dispose() = disposables.dispose()

    override fun isDisposed(): Boolean = disposables.isDisposed
}
