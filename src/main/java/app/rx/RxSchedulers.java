package app.rx;

/** The scheduler provider ({@link schedulers.SchedulerProvider}) under the name this code uses. */
public interface RxSchedulers extends schedulers.SchedulerProvider {
    /** The main-thread scheduler, as {@link schedulers.SchedulerProvider#mainThread()}. */
    static io.reactivex.rxjava3.core.Scheduler mainThread() {
        return schedulers.SchedulerProvider.mainThread();
    }
}
