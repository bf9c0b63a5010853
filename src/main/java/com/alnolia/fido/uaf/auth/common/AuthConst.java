package com.alnolia.fido.uaf.auth.common;

/**
 * Constants shared by the authenticator side.
 */
public class AuthConst {

	/**
	 * The only assertion scheme this code speaks: UAF V1 TLV, as the bytes the TLV carries
	 * (Tag_Assertion_Scheme).
	 */
	public static final byte[] Assertion_Scheme = "UAFV1TLV".getBytes(java.nio.charset.StandardCharsets.US_ASCII);
}
