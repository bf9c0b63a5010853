package logging;

import app.support.AppUtils;

/**
 * Reports a handled error under the place it happened (the crash reporter; here the log, as
 * AppUtils.recordException).
 */
public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void report(String where, Throwable error) {
        AppUtils.recordException(where, error);
    }
}
