/*
 * Holds no behavior; initializing the class loads the native library, and reading DEFAULT_VALUE
 * triggers that because it is assigned in a static block rather than as a constant.
 */
package com.alnolia.biotp.otp;

public abstract class OTP {

	public static final int DEFAULT_VALUE;

	static {
		DEFAULT_VALUE = 0;
		System.loadLibrary("mirae-biotp");
	}
}
