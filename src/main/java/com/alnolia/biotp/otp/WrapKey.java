/*
 * Wraps five native routines from a library loaded when the class initializes: generating a wrap
 * key, encrypting or decrypting data with a wrap key, encrypting raw key bytes with an RSA public
 * key, and decrypting key data with a private key. decWrapKey first finds the private key for an
 * alias through KeyDownload, either from its database or from the keystore. decWrapKey and
 * encryptRawKey report failure by returning null. The three wrap-key methods instead rethrow
 * failure as a plain Exception with a fixed message.
 */
package com.alnolia.biotp.otp;

import android.content.Context;

import java.security.PrivateKey;
import java.security.interfaces.RSAPublicKey;

public class WrapKey {
	static {
		// If loading fails, class initialization fails, so none of the methods here can run.
		System.loadLibrary("mirae-biotp");
	}
	
	public static byte[] decWrapKey(Context context, String alias, byte[] data) {
		PrivateKey privateKey = null;
		
		// An encrypted private key stored in the database takes precedence over the keystore. A
		// failure reading it is only printed, which leaves privateKey null so the method returns
		// null without calling native code.
		if (KeyDownload.isEncPrivKeyInDatabase(context, alias)) {
			try {
				privateKey = KeyDownload.getPrivateKeyInDatabase(context, alias);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			privateKey = KeyDownload.getPrivateKeyInKeystore(alias);
		}
		
		byte[] decData = null;
		
		if (null != privateKey) {
			try {
				decData = nativeDecryptEncryptedKeyData(privateKey, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return decData;
	}

	public static byte[] decryptwithWrapKey(byte[] encData, byte[] wrapKey) throws Exception {
		byte[] decData = null;
		
		// The native exception is printed and replaced by a new Exception with a fixed message, so
		// the caller never receives the original cause.
		try {
			decData = nativeDecryptwithWrapKey(encData, wrapKey);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("OTP WrapKey로 데이타를 복호화하는데 실패함");
		}
		
		return decData;
	}
	
	public static byte[] encryptRawKey(RSAPublicKey rsaPublicKey, byte[] data) {
		byte[] encData = null;
		
		try {
			encData = nativeEncryptRawKey(rsaPublicKey, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return encData;
	}
	
	public static byte[] encryptwithWrapKey(byte[] rawData, byte[] wrapKey) throws Exception {
		byte[] encData = null;
		
		try {
			encData = nativeEncryptwithWrapKey(rawData, wrapKey);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("OTP WrapKey로 데이타를 암호화하는데 실패함");
		}
		
		return encData;
	}
	
	public static byte[] generateWrapKey() throws Exception {
		byte[] generatedWrapKey = null;
		
		try {
			generatedWrapKey = nativeGenerateWrapKey();
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("WrapKey 생성에 실패함");
		}
		
		return generatedWrapKey;
	}
	
	private static native byte[] nativeDecryptEncryptedKeyData(PrivateKey privateKey, byte[] data);
	private static native byte[] nativeDecryptwithWrapKey(byte[] encKeyData, byte[] wrapKey);
	private static native byte[] nativeEncryptRawKey(RSAPublicKey rsaPublicKey, byte[] data);
	private static native byte[] nativeEncryptwithWrapKey(byte[] data, byte[] wrapKey);
	private static native byte[] nativeGenerateWrapKey();
}
