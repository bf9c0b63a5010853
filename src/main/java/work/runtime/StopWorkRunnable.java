/*
 * Stops one unit of work in the processor inside a single database transaction, choosing the
 * foreground or the regular stop by the flag given at construction. A regular stop may first
 * rewrite the stored state; the processor's answer is then logged. endTransaction in the finally
 * block commits only if setTransactionSuccessful was reached, so an exception rolls back the state
 * change.
 */
package work.runtime;

import androidx.work.impl.WorkDatabase;

import androidx.work.Logger;
import workdata.WorkSpecStore;
import workimpl.WorkManagerCore;
import workimpl.WorkProcessor;

/**
 * Runnable that stops the work of a work spec id through the processor.
 *
 */
public final class StopWorkRunnable implements Runnable {
    public static final String TAG = Logger.tagWithPrefix("StopWorkRunnable");

    public final WorkManagerCore workManagerImpl;
    public final String workSpecId;
    public final boolean foreground;

    public StopWorkRunnable(WorkManagerCore workManagerImpl, String workSpecId, boolean foreground) {
        this.workManagerImpl = workManagerImpl;
        this.workSpecId = workSpecId;
        this.foreground = foreground;
    }

    @Override
    public void run() {
        WorkManagerCore workManagerImpl = this.workManagerImpl;
        WorkDatabase workDatabase = workManagerImpl.database;
        WorkProcessor processor = workManagerImpl.processor;
        WorkSpecStore workSpecDao = workDatabase.workSpecDao();
        workDatabase.beginTransaction();
        try {
            String workSpecId = this.workSpecId;
            boolean isForeground;
            // Foreground membership is read under the processor's lock so the map is not seen
            // mid-update; it is a snapshot that only steers the state reset below.
            synchronized (processor.mLock) {
                isForeground = processor.mForegroundWorkMap.containsKey(workSpecId);
            }
            boolean stopped;
            if (foreground) {
                stopped = this.workManagerImpl.processor.stopForegroundWork(workSpecId);
            } else {
                // A stored state of 2 is reset to 1 only for work the processor does not hold in
                // the foreground. Foreground stops never change the stored state.
                if (!isForeground) {
                    int state = workSpecDao.getState(workSpecId);
                    if (state == 2) {
                        workSpecDao.setState(1, workSpecId);
                    }
                }
                stopped = this.workManagerImpl.processor.stopWork(workSpecId);
            }
            // The logged flag is whatever the processor returned; false does not abort the
            // transaction.
            Logger.get().debug(TAG, "StopWorkRunnable for " + workSpecId + "; Processor.stopWork = " + stopped);
            workDatabase.setTransactionSuccessful();
        } finally {
            workDatabase.endTransaction();
        }
    }
}
