/*
 * Runs one ten-minute timeout per id on a single background thread, keeping the pending task and
 * its listener in two maps guarded by one lock.
 */
package work.runtime;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import timing.TimeLimitListener;
import androidx.work.Logger;

public final class WorkTimer {

    public static final String TAG = Logger.tagWithPrefix("WorkTimer");

    public final ScheduledExecutorService executor;
    public final HashMap timeoutTasks;
    public final HashMap listeners;
    public final Object lock;

    public WorkTimer() {
        TimerThreadFactory threadFactory = new TimerThreadFactory();
        threadFactory.kind = 0;
        this.executor = Executors.newSingleThreadScheduledExecutor(threadFactory);
        this.timeoutTasks = new HashMap();
        this.listeners = new HashMap();
        this.lock = new Object();
    }

    /**
     * The delay of 600000 ms is 10 minutes. Restarting an id first drops its old entries and then
     * records both anew, so each id has at most one task and one listener recorded.
     */
    public final void startTimer(String string, TimeLimitListener listener) {
        synchronized (this.lock) {
            Logger.get().debug(TAG, "Starting timer for " + string);
            // Calling stopTimer here re-enters the same lock, which Java monitors allow for the
            // thread already holding it.
            stopTimer(string);

            TimerRunnable timerRunnable = new TimerRunnable(this, string);
            this.timeoutTasks.put(string, timerRunnable);
            this.listeners.put(string, listener);
            this.executor.schedule(timerRunnable, 600000L, TimeUnit.MILLISECONDS);
        }

    }

    public final void stopTimer(String string) {
        Object object = this.lock;
        synchronized (object) {
            TimerRunnable timerRunnable = (TimerRunnable) this.timeoutTasks.remove(string);
            // The listener is removed only when a task was recorded; startTimer always adds both
            // together.
            if (timerRunnable != null) {
                Logger.get().debug(TAG, "Stopping timer for " + string);
                this.listeners.remove(string);
            }
        }
    }
}
