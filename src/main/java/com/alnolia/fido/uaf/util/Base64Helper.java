/*
 * Thin wrappers over AppUtils using the standard Base64 alphabet: decoding passes Android's
 * DEFAULT flags, and encoding passes NO_WRAP, so output has no line breaks but keeps padding.
 */
package com.alnolia.fido.uaf.util;

import android.util.Base64;

import app.support.AppUtils;

public class Base64Helper {

	public static byte[] decode(byte[] src) {
		return AppUtils.decodeBase64(Base64.DEFAULT,src);
	}
	public static byte[] decode(String src) {
		return AppUtils.decodeBase64(Base64.DEFAULT,src.getBytes());
	}
	public static byte[] encode(byte[] src) {
		return AppUtils.encodeBase64(Base64.NO_WRAP,src);
	}
	public static String encodeToString(byte[] src) {
		return AppUtils.encodeBase64String(Base64.NO_WRAP,src);
	}
}
