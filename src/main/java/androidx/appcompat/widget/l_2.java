package androidx.appcompat.widget;

import android.content.Intent;

import com.alnolia.fido.uaf.auth.common.AuthException;
import com.alnolia.fidocombo.fidoclient.util.CustomLog;

import java.util.Arrays;

/**
 * Small helpers that several classes share (string building, exception building). Only the
 * members the code calls are here.
 */
public final class l_2 {

	private l_2() {
	}

	/**
	 * Prints the cause and returns the exception to throw, carrying msg.
	 */
	/** Appends the exception's message to the builder and returns the text. */
	public static String i(Exception ex, StringBuilder sb) {
		return sb.append(ex.getMessage()).toString();
	}

	public static AuthException d(Exception ex, String msg) {
		ex.printStackTrace();
		return new AuthException(msg);
	}

	/**
	 * Appends the bytes as Arrays.toString prints them, then next.
	 */
	public static void y(byte[] bytes, StringBuilder sb, String next) {
		sb.append(Arrays.toString(bytes));
		sb.append(next);
	}

	/**
	 * An Intent carrying the one String extra name = value.
	 */
	public static Intent c(String name, String value) {
		Intent intent = new Intent();
		intent.putExtra(name, value);
		return intent;
	}

	/**
	 * Logs log under tag and returns the exception to throw, carrying msg.
	 */
	public static AuthException e(String tag, String log, String msg) {
		CustomLog.e(tag, log);
		return new AuthException(msg);
	}

	/**
	 * Logs the prefix in sb followed by the bytes in hex under tag (an error response TLV).
	 */
	public static void v(byte[] bytes, StringBuilder sb, String tag) {
		sb.append(com.alnolia.fidocombo.authenticator.common.auth.utility.ByteHelper.byteArrayToHexString(bytes));
		CustomLog.e(tag, sb.toString());
	}
}
