/*
 * Same wrappers with the URL-safe alphabet; encode and encodeToString also drop padding and line
 * breaks.
 */
package com.alnolia.fido.uaf.util;

import android.util.Base64;

import app.support.AppUtils;

public class Base64URLHelper {
	
	public static byte[] decode(byte[] src) {
		return AppUtils.decodeBase64(Base64.URL_SAFE,src);
	}
	public static byte[] decode(String src) {
		return AppUtils.decodeBase64(Base64.URL_SAFE,src.getBytes());
	}
	public static byte[] encode(byte[] src) {
		return AppUtils.encodeBase64(Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP,src);
	}

	public static String encodeToString(byte[] src) {
		return AppUtils.encodeBase64String(Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP,src);
	}

	/**
	 * Keeps '=' padding, e.g. one input byte gives four characters ending in '==' instead of two.
	 */
	public static String encodeToString2(byte[] src) {
		return AppUtils.encodeBase64String(Base64.URL_SAFE | Base64.NO_WRAP,src);
	}
}
