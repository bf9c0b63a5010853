package com.alnolia.anyauth.android.fcm;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import i5.f;
import i5.k_2;

public class AnyAuthWork extends Worker {
    public AnyAuthWork(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override
    public final k_2 g() {
        return new k_2(f.c);
    }
}
