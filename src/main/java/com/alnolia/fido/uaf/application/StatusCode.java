/*
 * Names the UAF server status codes as int constants and turns a code into readable text through
 * getStatusMessage, a stateless lookup. The 12xx to 15xx values mirror HTTP status numbers with
 * 1000 added; for example, 1404 reads "Not Found" just as HTTP 404 does.
 */
package com.alnolia.fido.uaf.application;

/**
 * UAF server status codes (FIDO UAF protocol, UAF status codes) and their texts.
 */
public class StatusCode {

	public static final int OK = 1200;
	public static final int ACCEPTED = 1202;
	public static final int BAD_REQUEST = 1400;
	public static final int UNAUTHORIZED = 1401;
	public static final int FORBIDDEN = 1403;
	public static final int NOT_FOUND = 1404;
	public static final int REQUEST_TIMEOUT = 1408;
	/**
	 * The 1480 to 1498 block goes past the HTTP-shaped codes, covering AAIDs, key IDs, channel
	 * binding and authenticators.
	 */
	public static final int UNKNOWN_AAID = 1480;
	public static final int UNKNOWN_KEYID = 1481;
	public static final int CHANNEL_BINDING_REFUSED = 1490;
	public static final int REQUEST_INVALID = 1491;
	public static final int UNACCEPTABLE_AUTHENTICATOR = 1492;
	public static final int REVOKED_AUTHENTICATOR = 1493;
	public static final int UNACCEPTABLE_KEY = 1494;
	public static final int UNACCEPTABLE_ALGORITHM = 1495;
	public static final int UNACCEPTABLE_ATTESTATION = 1496;
	public static final int UNACCEPTABLE_CLIENT_CAPABILITIES = 1497;
	public static final int UNACCEPTABLE_CONTENT = 1498;
	public static final int INTERNAL_SERVER_ERROR = 1500;

	/**
	 * The switch matches the int exactly against the constants above, so the same code always
	 * yields the same text; a bare HTTP number such as 200 matches nothing here.
	 */
	public static String getStatusMessage(int statusCode) {
		switch (statusCode) {
		case OK:
			return "OK";
		case ACCEPTED:
			return "Accepted";
		case BAD_REQUEST:
			return "Bad Request";
		case UNAUTHORIZED:
			return "Unauthorized";
		case FORBIDDEN:
			return "Forbidden";
		case NOT_FOUND:
			return "Not Found";
		case REQUEST_TIMEOUT:
			return "Request Timeout";
		case UNKNOWN_AAID:
			return "Unknown AAID";
		case UNKNOWN_KEYID:
			return "Unknown KeyID";
		case CHANNEL_BINDING_REFUSED:
			return "Channel Binding Refused";
		case REQUEST_INVALID:
			return "Request Invalid";
		case UNACCEPTABLE_AUTHENTICATOR:
			return "Unacceptable Authenticator";
		case REVOKED_AUTHENTICATOR:
			return "Revoked Authenticator";
		case UNACCEPTABLE_KEY:
			return "Unacceptable Key";
		case UNACCEPTABLE_ALGORITHM:
			return "Unacceptable Algorithm";
		case UNACCEPTABLE_ATTESTATION:
			return "Unacceptable Attestation";
		case UNACCEPTABLE_CLIENT_CAPABILITIES:
			return "Unacceptable Client Capabilities";
		case UNACCEPTABLE_CONTENT:
			return "Unacceptable Content";
		case INTERNAL_SERVER_ERROR:
			return "Internal Server Error";
		// Any int not declared above lands here, including 0, negative values and gaps such as
		// 1405.
		default:
			return "Unknown Status Code";
		}
	}
}
