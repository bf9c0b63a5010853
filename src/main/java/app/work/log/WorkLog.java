package app.work.log;

import androidx.work.Logger;

/** WorkManager's log tags under the name this code uses. */
public final class WorkLog {
    private WorkLog() {
    }

    /** {@link Logger#tagWithPrefix}: the tag with WorkManager's prefix. */
    public static String tag(String tag) {
        return Logger.tagWithPrefix(tag);
    }
}
