package com.alnolia.fido.uaf.auth.common;

/**
 * Constants shared by the authenticator side.
 */
public class AuthConst {

	/**
	 * The only assertion scheme this code speaks: UAF V1 TLV.
	 */
	public static final String Assertion_Scheme = "UAFV1TLV";
}
