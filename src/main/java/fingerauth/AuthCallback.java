package fingerauth;

/**
 * Result callback of the fingerprint auth manager (BitmapCache): a registration or a verification
 * outcome. On failure the message names the cause ("USER_CANCEL", "FINGERPRINT_ERROR_TIMEOUT",
 * "5 identify attempts are failed.", ...).
 */
public interface AuthCallback {
	void onResultRegister(boolean isSuccess, String message);

	void onResultVerify(int authType, boolean isSuccess, String message);
}
