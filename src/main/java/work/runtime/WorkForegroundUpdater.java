/*
 * Bundles the processor, task executor and work-spec DAO that kind 0 of TaskRunnable reads through
 * its owner slot when promoting work to the foreground. The DAO is taken from the database once,
 * at construction.
 */
package work.runtime;

import androidx.work.impl.WorkDatabase;

import tasks.InputConnectionState;
import androidx.work.Logger;
import workdata.WorkSpecStore;
import workimpl.WorkProcessor;

/**
 * Provides support for promoting the worker to foreground services.
 *
 */
public final class WorkForegroundUpdater {

    public final WorkProcessor processor;
    public final InputConnectionState taskExecutor;
    public final WorkSpecStore workSpecDao;

    static {
        Logger.tagWithPrefix("WMFgUpdater");
    }

    public WorkForegroundUpdater(
            WorkDatabase workDatabase,
            WorkProcessor processor,
            InputConnectionState taskExecutor) {
        this.processor = processor;
        this.taskExecutor = taskExecutor;
        this.workSpecDao = workDatabase.workSpecDao();
    }
}
