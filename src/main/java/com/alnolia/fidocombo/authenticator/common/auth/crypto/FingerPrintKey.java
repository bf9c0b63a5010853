package com.alnolia.fidocombo.authenticator.common.auth.crypto;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import com.alnolia.fidocombo.fidoclient.util.CustomLog;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * An AES key in the Android Keystore that needs the user's fingerprint and is invalidated when a
 * new fingerprint is enrolled. createKey makes it (after an enrolment was accepted); initCipher
 * tells whether it still opens a cipher, false once the enrolled fingerprints changed.
 */
public class FingerPrintKey {

	private static final String PROVIDER = "AndroidKeyStore";

	public static boolean createKey(String alias) {
		try {
			KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, PROVIDER);
			KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
					.setBlockModes(KeyProperties.BLOCK_MODE_CBC)
					.setUserAuthenticationRequired(true)
					.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) builder.setInvalidatedByBiometricEnrollment(true);
			generator.init(builder.build());
			generator.generateKey();
			return true;
		} catch (Exception e) {
			CustomLog.e("FIDO", "지문 키 생성에 실패함: " + e);
			return false;
		}
	}

	public static boolean initCipher(String alias) {
		try {
			KeyStore keyStore = KeyStore.getInstance(PROVIDER);
			keyStore.load(null);
			SecretKey key = (SecretKey) keyStore.getKey(alias, null);
			if (key == null) return false;
			Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return true;
		} catch (KeyPermanentlyInvalidatedException e) {
			return false;
		} catch (Exception e) {
			CustomLog.e("FIDO", "지문 키로 Cipher를 초기화하는데 실패함: " + e);
			return false;
		}
	}
}
