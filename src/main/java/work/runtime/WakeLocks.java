package work.runtime;

import android.content.Context;
import android.os.PowerManager;

import java.util.WeakHashMap;

import androidx.work.Logger;

/**
 * A collection of WakeLocks held by WorkManager.
 *
 */
public abstract class WakeLocks {
    public static final String TAG = Logger.tagWithPrefix("WakeLocks");

    /**
     * Weak keys mean a lock its callers no longer reference can leave this map without passing
     * through this class. Access the map only while holding its own lock.
     */
    public static final WeakHashMap wakeLocks = new WeakHashMap();

    /**
     * Creates a partial WakeLock for the specified tag and keeps track of it.
     *
     * @param context The {@link Context} used to create the lock.
     * @param tag     The literal tag used to identify the lock.
     * @return The new WakeLock.
     */
    public static PowerManager.WakeLock acquireWakeLock(Context context, String tag) {
        PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        String prefix = "WorkManager: ";
        // Every tag gets the same prefix, e.g. "sync" becomes "WorkManager: sync".
        String stringBuilder = prefix.concat(tag);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, stringBuilder);
        synchronized (wakeLocks) {
            wakeLocks.put(wakeLock, stringBuilder);
            return wakeLock;
        }
    }
}
