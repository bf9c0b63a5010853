package fingerauth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import com.alnolia.fidocombo.fidoclient.util.MiraeConstants;

import fingerdialog.FingerprintDialogController;
import fingerprint.FingerAuthenticator;

import java.util.HashMap;

/**
 * The fingerprint auth manager of one operation. start() checks the sensor: 201 ready (state 101,
 * dialogController holds the prompt to show), 202 no fingerprint enrolled, 203 no sensor. Showing
 * the prompt starts the sensor; the outcome goes to the AuthCallback as onResultVerify(opType,
 * ...): success, "USER_CANCEL" (the prompt's cancel button), "5 identify attempts are failed."
 * (fifth mismatch), "FINGERPRINT_ERROR_TIMEOUT" (no result within
 * MiraeConstants.expiredFingerDialogTime seconds), or the sensor's error text.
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
	private CancellationSignal cancel;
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
		String prompt = messages.get("MIRAE_HELP_TXT_TAP_FINGERPRINT");
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setMessage(prompt != null ? prompt : "지문을 인식시켜 주세요.")
				.setCancelable(false)
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						finish(false, "USER_CANCEL");
					}
				})
				.create();
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface d) {
				listen();
			}
		});
		dialogController = new FingerprintDialogController(authenticator, dialog);
		state = STATE_DIALOG_READY;
		return 201;
	}

	private void listen() {
		cancel = new CancellationSignal();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				finish(false, "FINGERPRINT_ERROR_TIMEOUT");
			}
		}, MiraeConstants.expiredFingerDialogTime * 1000L);
		((FingerAuthenticator) dialogController.authenticator).authenticate(null, cancel, new FingerprintManagerCompat.AuthenticationCallback() {
			@Override
			public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
				finish(true, null);
			}

			@Override
			public void onAuthenticationFailed() {
				if (++dialogController.failCount >= MAX_FAIL_COUNT) finish(false, "5 identify attempts are failed.");
			}

			@Override
			public void onAuthenticationError(int errMsgId, CharSequence errString) {
				finish(false, String.valueOf(errString));
			}
		});
	}

	private void finish(boolean success, String message) {
		if (done) return;
		done = true;
		handler.removeCallbacksAndMessages(null);
		if (cancel != null && !success) cancel.cancel();
		if (dialogController != null) {
			dialogController.isShowing = false;
			((AlertDialog) dialogController.dialog).dismiss();
		}
		callback.onResultVerify(opType, success, message);
	}
}
