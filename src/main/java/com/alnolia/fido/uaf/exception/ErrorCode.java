/*
 * Gives each error number a fixed text through getErrorMessage, a pure lookup with no state. The
 * client codes and the negative validation codes share one int space, and their signs keep the two
 * groups from colliding.
 */
package com.alnolia.fido.uaf.exception;

/**
 * Error codes and their texts. 0 to 8 and 255 are the FIDO client's error codes (the
 * errorCode extra of a UAF_OPERATION_RESULT); the negative codes are this library's message
 * validation errors, thrown as InvalidException.
 */
public class ErrorCode {

	public static final int NO_ERROR = 0;
	public static final int WAIT_USER_ACTION = 1;
	public static final int INSECURE_TRANSPORT = 2;
	public static final int USER_CANCELLED = 3;
	public static final int UNSUPPORTED_VERSION = 4;
	public static final int NO_SUITABLE_AUTHENTICATOR = 5;
	public static final int PROTOCOL_ERROR = 6;
	public static final int UNTRUSTED_FACET_ID = 7;
	public static final int FINGER_AUTH_FAILED = 8;
	public static final int UNKNOWN = 255;

	/**
	 * The negative codes begin at -8; -1 to -7 are not declared here, so getErrorMessage returns
	 * "Not Defined Error" for them.
	 */
	public static final int POLICY_EMPTY = -8;
	public static final int NO_ACCEPTED_CRITERIA = -9;
	public static final int MISSING_FIELD = -10;
	public static final int EMPTY_FIELD = -11;
	public static final int INVALID_VALUE = -12;
	public static final int INVALID_JSON = -13;

	/**
	 * Most client codes return their own constant name as text, while FINGER_AUTH_FAILED and the
	 * validation codes return a short phrase; for example, 9 to 254 match no case and reach the
	 * default.
	 */
	public static String getErrorMessage(int errorCode) {
		switch (errorCode) {
		case NO_ERROR:
			return "NO_ERROR";
		case WAIT_USER_ACTION:
			return "WAIT_USER_ACTION";
		case INSECURE_TRANSPORT:
			return "INSECURE_TRANSPORT";
		case USER_CANCELLED:
			return "USER_CANCELLED";
		case UNSUPPORTED_VERSION:
			return "UNSUPPORTED_VERSION";
		case NO_SUITABLE_AUTHENTICATOR:
			return "NO_SUITABLE_AUTHENTICATOR";
		case PROTOCOL_ERROR:
			return "PROTOCOL_ERROR";
		case UNTRUSTED_FACET_ID:
			return "UNTRUSTED_FACET_ID";
		case FINGER_AUTH_FAILED:
			return "Finger Auth Failed";
		case UNKNOWN:
			return "UNKNOWN";
		case POLICY_EMPTY:
			return "Policy is empty";
		case NO_ACCEPTED_CRITERIA:
			return "Policy has no accepted criteria";
		case MISSING_FIELD:
			return "Missing field";
		case EMPTY_FIELD:
			return "Empty field";
		case INVALID_VALUE:
			return "Invalid value";
		case INVALID_JSON:
			return "Invalid JSON";
		default:
			return "Not Defined Error";
		}
	}
}
