/*
 * Has no members; loading the class only builds a log tag, which is discarded.
 */
package work.runtime;

import androidx.work.Logger;

public final class WorkProgressUpdater {
    static {
        Logger.tagWithPrefix("WorkProgressUpdater");
    }
}
