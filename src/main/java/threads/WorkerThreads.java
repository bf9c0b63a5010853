package threads;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

/** The background (io) scheduler under the name this code uses. */
public final class WorkerThreads {
    public static final Scheduler background = Schedulers.io();

    private WorkerThreads() {
    }
}
