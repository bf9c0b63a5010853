package com.alnolia.fido.uaf.auth.common;

/**
 * Checked exception of the TLV encoders/decoders and the crypto helpers. The message says what
 * went wrong; there is no error code.
 */
public class AuthException extends Exception {

	private static final long serialVersionUID = 1L;

	public AuthException() {
		super();
	}

	public AuthException(String message) {
		super(message);
	}
}
