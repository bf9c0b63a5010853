package fingerdialog;

/**
 * The fingerprint prompt of one operation: the sensor (a fingerprint.FingerAuthenticator), the
 * dialog shown (an android.app.Dialog), whether it is showing and the failed tries so far.
 */
public class FingerprintDialogController {
	public Object authenticator;
	public Object dialog;
	public boolean isShowing;
	public int failCount;

	public FingerprintDialogController(Object authenticator, Object dialog) {
		this.authenticator = authenticator;
		this.dialog = dialog;
	}
}
