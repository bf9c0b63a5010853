package j8;

/**
 * Result callback of the fingerprint library's auth manager (the same callback as
 * fingerauth.AuthCallback): a registration or a verification outcome.
 */
public interface AuthCallback {
	void onResultRegister(boolean result, String aaid);

	void onResultVerify(int status, boolean result, String message);
}
