package fingerauth;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import finger.dialog.FingerDialog;
import finger.dialog.FingerprintAuthCallback;
import fingerdialog.FingerprintDialogController;
import fingerprint.FingerAuthenticator;
import work.runtime.AuthResultReceiver;

import java.util.HashMap;

/**
 * The fingerprint auth manager of one operation. start() checks the sensor: 201 ready (state 101,
 * dialogController holds the prompt to show, a finger.dialog.FingerDialog), 202 no fingerprint
 * enrolled, 203 no sensor. Showing the prompt starts the sensor; the outcome goes to the
 * AuthCallback as onResultVerify(opType, ...): success, "USER_CANCEL" (the prompt's back
 * button), "FINGERPRINT_ERROR_TIMEOUT" (no result within MiraeConstants.expiredFingerDialogTime
 * seconds) or "FINGERPRINT_AUTHENTICATION_FAILED" (a sensor error, e.g. the lockout after five
 * mismatches).
 */
public class BitmapCache {
	public static final int STATE_DIALOG_READY = 101;
	public static final int MAX_FAIL_COUNT = 5;

	public int state;
	public FingerprintDialogController dialogController;

	private final Activity activity;
	private final AuthCallback callback;
	private final int opType;
	private HashMap<String, String> messages = new HashMap<String, String>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean done;

	public BitmapCache(Activity activity, AuthCallback callback, int opType) {
		this.activity = activity;
		this.callback = callback;
		this.opType = opType;
	}

	public void setMessages(HashMap<String, String> messages) {
		if (messages != null) this.messages = messages;
	}

	public int start() {
		FingerAuthenticator authenticator = new FingerAuthenticator(activity);
		if (!authenticator.isHardwareDetected()) return 203;
		if (!authenticator.hasEnrolledFingerprints()) return 202;
		// The library's prompt: FingerDialog drives the sensor (FingerprintAuthCallback type 1)
		// and reports its end through resultSink (onDialogResult).
		FingerDialog dialog = new FingerDialog(activity, 0);
		dialog.context = activity;
		dialog.handler = handler;
		dialog.messages = messages;
		dialog.fingerManager = authenticator;
		dialog.listener = new FingerprintAuthCallback(1, dialog);
		AuthResultReceiver sink = new AuthResultReceiver(0);
		sink.target = this;
		dialog.resultSink = sink;
		dialogController = new FingerprintDialogController(authenticator, dialog);
		state = STATE_DIALOG_READY;
		return 201;
	}

	/**
	 * The dialog's result: 1002 success, 1003 back ("USER_CANCEL"), 3 timeout
	 * ("FINGERPRINT_ERROR_TIMEOUT"), 1001 a sensor error ("FINGERPRINT_AUTHENTICATION_FAILED").
	 */
	public void onDialogResult(int result) {
		if (result == 1002) finish(true, null);
		else if (result == 1003) finish(false, "USER_CANCEL");
		else if (result == 3) finish(false, "FINGERPRINT_ERROR_TIMEOUT");
		else finish(false, "FINGERPRINT_AUTHENTICATION_FAILED");
	}

	private void finish(boolean success, String message) {
		if (done) return;
		done = true;
		if (dialogController != null) {
			dialogController.isShowing = false;
			((Dialog) dialogController.dialog).dismiss();
		}
		callback.onResultVerify(opType, success, message);
	}
}
