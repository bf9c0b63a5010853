/*
 * Holds loose fingerprint state fields and maps result codes to their names.
 */
package finger.dialog;

public final class FingerprintState {

    public int code;
    public boolean ready;
    public Object data;
    public Object callback;
    public Object extra;

    /**
     * Codes are tested in the order 1, 2, 3, 4, 5, 7, 1002, 1003. For example, 7 gives
     * FINGERPRINT_ERROR_LOCKOUT, while 0, 6 or 1001 fall through to
     * FINGERPRINT_AUTHENTICATION_FAILED.
     */
    public static String errorName(FingerprintState state, int code) {
        return code != 1 ? (code != 2 ? (code != 3 ? (code != 4 ? (code != 5 ? (code != 7 ? (code != 1002 ? (code != 1003 ? "FINGERPRINT_AUTHENTICATION_FAILED" : "FINGERPRINT_AUTHENTICATION_USERCANCELED") : "FINGERPRINT_AUTHENTICATION_SUCCESS") : "FINGERPRINT_ERROR_LOCKOUT") : "FINGERPRINT_ERROR_CANCELED") : "FINGERPRINT_ERROR_NO_SPACE") : "FINGERPRINT_ERROR_TIMEOUT") : "FINGERPRINT_ERROR_UNABLE_TO_PROCESS") : "FINGERPRINT_ERROR_HW_UNAVAILABLE";
    }

}
