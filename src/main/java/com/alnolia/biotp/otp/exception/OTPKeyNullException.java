/*
 * Checked exception whose single constructor hands the given message to Exception.
 */
package com.alnolia.biotp.otp.exception;

public class OTPKeyNullException extends Exception {
	public OTPKeyNullException(String string) {
		super(string);
	}
}
