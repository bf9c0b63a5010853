package app.work.compat;

import android.content.ComponentName;
import android.content.Context;

import androidx.work.impl.background.systemjob.SystemJobService;

import app.work.log.WorkLog;

public final class SystemJobComponent {
    public static final String TAG = WorkLog.tag("SystemJobInfoConverter");
    public final ComponentName componentName;

    public SystemJobComponent(Context context) {
        Context applicationContext = context.getApplicationContext();
        // Names WorkManager's SystemJobService in this app's package; only the package name is
        // taken from the context.
        this.componentName = new ComponentName(applicationContext, SystemJobService.class);
    }
}
