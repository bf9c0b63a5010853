package app.ui.tasks;

import work.runtime.AuthResultReceiver;

/**
 * Result sink of the fingerprint bottom sheet: hands the sheet's result code (1001 error, 1002
 * success, 1003 back, 3 timeout) to the auth manager, as AuthResultReceiver does for the dialog.
 */
public class AuthResultSink {
    public final AuthResultReceiver receiver;

    public AuthResultSink(AuthResultReceiver receiver) {
        this.receiver = receiver;
    }

    public void setResult(int result) {
        receiver.onResult(result);
    }
}
