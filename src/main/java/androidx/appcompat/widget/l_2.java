package androidx.appcompat.widget;

import com.alnolia.fido.uaf.auth.common.AuthException;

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
}
