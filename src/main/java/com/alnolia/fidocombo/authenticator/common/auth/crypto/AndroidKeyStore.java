/*
 * Keeps RSA key pairs in the Android Keystore and uses them to encrypt and decrypt short key
 * blobs. setHWAuthKeyPair makes or reuses the pair for an alias and returns its public key for
 * encryptRawKey; later getHWAuthKeyPair fetches the private key of the same alias for
 * decryptEncryptedKeyData. Every failure surfaces as AuthException.
 */
package com.alnolia.fidocombo.authenticator.common.auth.crypto;

import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.alnolia.fido.uaf.auth.common.AuthException;

import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

/**
 * RSA key pairs in the Android Keystore ("AndroidKeyStore"), one per alias (an AAID, or "pin" +
 * user), that wrap the authenticator's raw keys: encryptRawKey with the public key, and
 * decryptEncryptedKeyData with the private key, RSA/ECB/PKCS1Padding.
 */
public class AndroidKeyStore {

	private static final String PROVIDER = "AndroidKeyStore";
	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

	/**
	 * True from Android 6.0 (API 23) when the Android Keystore can be opened.
	 */
	public static boolean isHWSupported() {
		// KeyGenParameterSpec and the keystore features used here need API 23, so older releases
		// report false without touching the keystore.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;
		try {
			loadKeyStore();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private static KeyStore loadKeyStore() throws Exception {
		KeyStore keyStore = KeyStore.getInstance(PROVIDER);
		// The Android Keystore takes no input stream or password; load(null) only readies it for
		// use.
		keyStore.load(null);
		return keyStore;
	}

	/**
	 * The public key of alias, made first when the alias holds none.
	 */
	public static RSAPublicKey setHWAuthKeyPair(Context context, String alias) throws AuthException {
		try {
			KeyStore keyStore = loadKeyStore();
			// An existing alias is reused, so repeated calls return the same public key rather
			// than replacing the pair.
			if (keyStore.containsAlias(alias)) {
				return (RSAPublicKey) keyStore.getCertificate(alias).getPublicKey();
			}
			KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, PROVIDER);
			// The key is permitted only PKCS1 padding, which has to match TRANSFORMATION or
			// Cipher.init would refuse the key.
			generator.initialize(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
					.setKeySize(2048)
					.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
					.build());
			return (RSAPublicKey) generator.generateKeyPair().getPublic();
		} catch (Exception e) {
			throw new AuthException("Android Key Store에 키 쌍을 생성하는데 실패함: " + e.getMessage());
		}
	}

	public static PrivateKey getHWAuthKeyPair(String alias) throws AuthException {
		try {
			PrivateKey key = (PrivateKey) loadKeyStore().getKey(alias, null);
			if (key == null) throw new AuthException("Android Key Store에 " + alias + " 키가 없음");
			return key;
		} catch (AuthException e) {
			throw e;
		} catch (Exception e) {
			throw new AuthException("Android Key Store에서 키를 조회하는데 실패함: " + e.getMessage());
		}
	}

	public static void deleteHWAuthKeyPair(String alias) throws AuthException {
		try {
			loadKeyStore().deleteEntry(alias);
		} catch (Exception e) {
			throw new AuthException("Android Key Store에서 키를 삭제하는데 실패함: " + e.getMessage());
		}
	}

	public static byte[] encryptRawKey(RSAPublicKey publicKey, byte[] rawKey) throws AuthException {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			// With a 2048-bit key and PKCS#1 v1.5 padding the input can be at most 245 bytes and
			// the output is always 256 bytes; a 32-byte wrap key gives 256 bytes of ciphertext.
			return cipher.doFinal(rawKey);
		} catch (Exception e) {
			throw new AuthException("키를 암호화하는데 실패함: " + e.getMessage());
		}
	}

	public static byte[] decryptEncryptedKeyData(PrivateKey privateKey, byte[] encrypted) throws AuthException {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, privateKey);
			return cipher.doFinal(encrypted);
		} catch (Exception e) {
			throw new AuthException("키를 복호화하는데 실패함: " + e.getMessage());
		}
	}
}
