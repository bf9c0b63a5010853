package ah;

/** The scheduler provider ({@link schedulers.SchedulerProvider}) under the name this code uses. */
public interface c_2 extends schedulers.SchedulerProvider {

    static io.reactivex.rxjava3.core.Scheduler h() {
        return schedulers.SchedulerProvider.mainThread();
    }
}
