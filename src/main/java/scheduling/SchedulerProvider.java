package scheduling;

import io.reactivex.rxjava3.core.Scheduler;

/** The scheduler provider ({@link schedulers.SchedulerProvider}) under the name this code uses. */
public interface SchedulerProvider extends schedulers.SchedulerProvider {
    static Scheduler mainThread() {
        return schedulers.SchedulerProvider.mainThread();
    }
}
