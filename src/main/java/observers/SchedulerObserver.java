package observers;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.SingleObserver;

/** RxJava's Single.observeOn observer under the name this code uses (see {@link rxsingle.HandoffObserver}). */
public final class SchedulerObserver<T> extends rxsingle.HandoffObserver<T> {
    public SchedulerObserver(SingleObserver<? super T> downstream, Scheduler scheduler) {
        super(downstream, scheduler);
    }
}
