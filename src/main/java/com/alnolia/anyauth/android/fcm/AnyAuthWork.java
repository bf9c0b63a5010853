/*
 * Background worker that does nothing. Each run reports success with empty output data, so an
 * enqueued request completes at once.
 */
package com.alnolia.anyauth.android.fcm;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import androidx.work.Data;
import androidx.work.ListenableWorker.Result;

public class AnyAuthWork extends Worker {
    public AnyAuthWork(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override
    public final Result doWork() {
        return Result.success(Data.EMPTY);
    }
}
