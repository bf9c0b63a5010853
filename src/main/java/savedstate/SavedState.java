package savedstate;

/** The scheduler provider ({@link schedulers.SchedulerProvider}) under the name this code uses. */
public interface SavedState extends schedulers.SchedulerProvider {
}
