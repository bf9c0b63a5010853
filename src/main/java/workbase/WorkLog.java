package workbase;

/** {@code WorkLog}, the name this code uses for WorkManager's {@link androidx.work.Logger}; its statics are the Logger's. */
public abstract class WorkLog extends androidx.work.Logger {
    private WorkLog() {
        super(0);
    }
}
