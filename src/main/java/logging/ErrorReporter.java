package logging;

import app.support.AppUtils;

/**
 * Reports a handled error of the FIDO sign-in for the user (the crash reporter; here the log, as
 * AppUtils.recordException).
 */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(Object user, Throwable error) {
        AppUtils.recordException(user, error);
    }
}
