package app.runtime.safe;

/** Runs a task on a thread made by {@code NamedThreadFactory}, as is. */
public final class SafeRunnable implements Runnable {
    public final Runnable task;

    public SafeRunnable(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
