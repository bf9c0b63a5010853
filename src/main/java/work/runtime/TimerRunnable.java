/*
 * When a work spec's time limit lapses, removes that spec's timeout task and listener from the
 * shared WorkTimer maps under the timer's lock and calls the listener; if the task is already
 * gone, it only logs.
 */
package work.runtime;

import timing.TimeLimitListener;
import androidx.work.Logger;

/** Fires when the timer of one work spec id runs out: tells its listener, once. */
public final class TimerRunnable implements Runnable {
    public final WorkTimer timer;
    public final String workSpecId;

    public TimerRunnable(WorkTimer timer, String workSpecId) {
        this.timer = timer;
        this.workSpecId = workSpecId;
    }

    @Override
    public void run() {
        synchronized (timer.lock) {
            // The removal result decides the case: null means the entry was already cleared, so
            // the listener is not called a second time. Doing both removals under timer.lock keeps
            // them together against other code holding the same lock.
            if (timer.timeoutTasks.remove(workSpecId) != null) {
                TimeLimitListener listener = (TimeLimitListener) timer.listeners.remove(workSpecId);
                if (listener != null) {
                    listener.onTimeLimitExceeded(workSpecId);
                }
            } else {
                Logger.get().debug("WrkTimerRunnable", "Timer with " + workSpecId + " is already marked as complete.");
            }
        }
    }
}
