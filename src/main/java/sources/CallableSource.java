package sources;

import java.util.concurrent.Callable;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;

/**
 * RxJava's Single.fromCallable under the name this code uses (the int is R8's variant, unused):
 * {@code runOn} = subscribeOn.
 */
public final class CallableSource<T> extends Single<T> {
    public final int kind;
    private final Callable<? extends T> callable;

    public CallableSource(int kind, Callable<? extends T> callable) {
        this.kind = kind;
        this.callable = callable;
    }

    public Single<T> runOn(Scheduler scheduler) {
        return subscribeOn(scheduler);
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        Single.<T>fromCallable(callable).subscribe(observer);
    }
}
