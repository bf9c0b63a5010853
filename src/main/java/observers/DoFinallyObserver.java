/*
 * Wraps a downstream SingleObserver so that onFinally runs at most once, after the downstream has
 * received onSuccess or onError, or after dispose. The AtomicBoolean finished is the state shared
 * by those three paths, and whichever reaches runFinally first claims the run. onSubscribe must
 * come before dispose or isDisposed, because both read upstream.
 */
package observers;

import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * RxJava's Single.doFinally observer: the result goes on downstream, then
 * {@code onFinally} runs once (also when disposed first).
 */
public final class DoFinallyObserver<T> implements SingleObserver<T>, Disposable {
    private final SingleObserver<? super T> downstream;
    private final Action onFinally;
    private final AtomicBoolean finished = new AtomicBoolean();
    private Disposable upstream;

    public DoFinallyObserver(SingleObserver<? super T> downstream, Action onFinally) {
        this.downstream = downstream;
        this.onFinally = onFinally;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // validate turns away a second or null Disposable, so downstream sees onSubscribe once,
        // with this wrapper as its Disposable.
        if (DisposableHelper.validate(upstream, d)) {
            upstream = d;
            downstream.onSubscribe(this);
        }
    }

    @Override
    public void onSuccess(T t) {
        // Downstream is signalled before onFinally, so the cleanup runs after the consumer has
        // handled the value.
        downstream.onSuccess(t);
        runFinally();
    }

    @Override
    public void onError(Throwable e) {
        downstream.onError(e);
        runFinally();
    }

    @Override
    public void dispose() {
        upstream.dispose();
        runFinally();
    }

    @Override
    public boolean isDisposed() {
        return upstream.isDisposed();
    }

    private void runFinally() {
        // compareAndSet lets only the first caller run onFinally; for example, a dispose after
        // onSuccess finds finished already true and skips it.
        if (finished.compareAndSet(false, true)) {
            try {
                onFinally.run();
            } catch (Throwable ex) {
                // Fatal errors are rethrown; others go to RxJavaPlugins.onError, because the
                // terminal event has already been delivered.
                Exceptions.throwIfFatal(ex);
                RxJavaPlugins.onError(ex);
            }
        }
    }
}
