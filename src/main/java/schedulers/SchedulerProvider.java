package schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;

/**
 * The schedulers a view model runs its work on: io for blocking work, the main thread for results.
 * The code names this one provider eleven ways; the other names extend this interface.
 */
public interface SchedulerProvider {
    Scheduler io();

    static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
