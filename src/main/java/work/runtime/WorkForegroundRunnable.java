/*
 * Decides whether a worker needs foreground steps before it runs. Expedited work on releases
 * before Android 12 goes through two ForegroundStepRunnable stages on the serial executor. All
 * other work completes future at once with null.
 */
package work.runtime;

import android.content.Context;

import androidx.work.ListenableWorker;

import app.util.BuildVersion;
import savedstate.SerialTaskExecutor;
import tasks.InputConnectionState;
import androidx.work.Logger;
import workfuture.SettableWorkFuture;
import workmodel.WorkSpecRecord;

/**
 * Runs the foreground steps of a {@link ListenableWorker} on the serial executor
 * when its work spec asks for it.
 *
 */
public final class WorkForegroundRunnable implements Runnable {

    public static final String TAG = Logger.tagWithPrefix("WorkForegroundRunnable");

    /**
     * Completed right away when no foreground steps are needed.
     */
    public final SettableWorkFuture future = new SettableWorkFuture();

    public final Context context;
    public final WorkSpecRecord workSpec;
    public final ListenableWorker worker;
    public final WorkForegroundUpdater foregroundUpdater;
    public final InputConnectionState taskExecutor;

    public WorkForegroundRunnable(
            Context context,
            WorkSpecRecord workSpec,
            ListenableWorker worker,
            WorkForegroundUpdater foregroundUpdater,
            InputConnectionState taskExecutor) {
        this.context = context;
        this.workSpec = workSpec;
        this.worker = worker;
        this.foregroundUpdater = foregroundUpdater;
        this.taskExecutor = taskExecutor;
    }

    @Override
    public void run() {
        if (workSpec.expedited && !BuildVersion.isAtLeastAndroid12()) {
            // A fresh future per run links the two stages; the code here does not complete the
            // field future on this path.
            SettableWorkFuture foregroundFuture = new SettableWorkFuture();

            ((SerialTaskExecutor) taskExecutor.serialExecutor).execute(new ForegroundStepRunnable(this, foregroundFuture, 0));
            // The second stage is a listener on foregroundFuture, so it runs on the same serial
            // executor only after that future completes.
            foregroundFuture.addListener(new ForegroundStepRunnable(this, foregroundFuture, 1),
                    ((SerialTaskExecutor) taskExecutor.serialExecutor));
        } else {
            future.set(null);
        }
    }
}
