package j8;

import android.content.Context;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

/**
 * The fingerprint library's state check (the auth manager fingerauth.BitmapCache under its other
 * name): start() reads the device's fingerprint state, getState() returns it: 201 ready, 202 no
 * fingerprint enrolled, 203 no fingerprint hardware.
 */
public class FingerAuthChecker {
	public static final int STATE_READY = 201;
	public static final int STATE_NOT_ENROLLED = 202;
	public static final int STATE_NOT_SUPPORTED = 203;

	private final Context context;
	private final AuthCallback callback;
	private final int opType;
	private int state;

	public FingerAuthChecker(Context context, AuthCallback callback, int opType) {
		this.context = context;
		this.callback = callback;
		this.opType = opType;
	}

	/**
	 * cryptoObject is not used by the check.
	 */
	public int start(Object cryptoObject) {
		FingerprintManagerCompat manager = FingerprintManagerCompat.from(context);
		if (!manager.isHardwareDetected()) state = STATE_NOT_SUPPORTED;
		else if (!manager.hasEnrolledFingerprints()) state = STATE_NOT_ENROLLED;
		else state = STATE_READY;
		return state;
	}

	public int getState() {
		return state;
	}
}
