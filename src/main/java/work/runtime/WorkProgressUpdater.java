package work.runtime;

import workbase.WorkLog;

/**
 * Holds no state. The static block only builds a tag and discards it.
 */
public final class WorkProgressUpdater {
    static {
        WorkLog.tagWithPrefix("WorkProgressUpdater");
    }
}
