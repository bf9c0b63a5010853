/*
 * Holds the ComponentName of WorkManager's SystemJobService, built from the application context,
 * along with a logger tag created through Logger.tagWithPrefix. A ComponentName stores only
 * package and class names.
 */
package app.work.compat;

import android.content.ComponentName;
import android.content.Context;

import androidx.work.Logger;
import androidx.work.impl.background.systemjob.SystemJobService;

public final class SystemJobComponent {
    public static final String TAG = Logger.tagWithPrefix("SystemJobInfoConverter");
    public final ComponentName componentName;

    public SystemJobComponent(Context context) {
        Context applicationContext = context.getApplicationContext();
        this.componentName = new ComponentName(applicationContext, SystemJobService.class);
    }
}
