/*
 * Decrypts downloaded OTP data and manages the RSA key pair that protects it. A caller first
 * stores an EncryptOTPData through setOtpKeyDownFormat in a static field shared by every instance.
 * Each decEnc method then passes one encrypted field to decryptData, which unwraps an AES key with
 * the RSA private key and decrypts the field with it. The private key comes from the otppriv
 * column of OTPDBHelper when present, otherwise from the hardware keystore. onChangeKeypairStore
 * moves a database-held key into the Android KeyStore, and key names are mapped to keystore
 * aliases by nativeGetAlias before keystore lookups.
 */
package com.alnolia.biotp.otp;

import android.content.Context;
import android.util.Base64;

import com.alnolia.biotp.otp.data.EncryptOTPData;
import com.alnolia.biotp.otp.exception.OTPKeyNullException;

import util.BitmapCache;
import config.FontConfig;

import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

public class KeyDownload {

	/**
	 * Static, so setOtpKeyDownFormat on any instance replaces the data all instances decrypt; it
	 * must be set before decryption or the database key lookup, both of which dereference it.
	 */
	public static EncryptOTPData otpKeyData;
	public final Context context;

	static {
		// Loads the native library before any native method below can be called.
		System.loadLibrary("mirae-biotp");
		otpKeyData = null;
	}

	public KeyDownload(Context context) {
		this.context = context;
	}

	public void setOtpKeyDownFormat(EncryptOTPData otpFormat) {
		otpKeyData = otpFormat;
	}

	private static native byte[] nativeDecryptEncryptedKeyData(PrivateKey PirvKey, byte[] encryptedData);

	/**
	 * KeyPair 생성 (Native)
	 */
	private static native KeyPair nativeGenerateRSAKeyPair(Context context, String keyName, boolean forOtpKeyPair);

	private static native String nativeGetAlias(String keyAlias);

	private static native Certificate nativeGetCertificate();

	private static native PrivateKey nativeGetKeyPairFromHWkeyStore(String alias);

	private static native byte[] nativeAES(byte[] key, byte[] iv, byte[] data, int mode);

	public byte[] decEncData(String keyname) throws OTPKeyNullException {
		return decryptData(keyname, otpKeyData.getEncData());
	}

	/**
	 * Returns null when the field is empty or decryption fails; the decrypted bytes go to
	 * BitmapCache.wipe after the String, built with the platform default charset, is made.
	 */
	public String decEncOTP(String keyname) throws OTPKeyNullException {
		byte[] decOtp = decryptData(keyname, otpKeyData.getEncOtp());
		if (decOtp != null) {
			String otp = new String(decOtp);
			BitmapCache.wipe(decOtp);
			return otp;
		}
		return null;
	}

	public String decEncTidInfo(String keyname) throws OTPKeyNullException {
		byte[] decTid = decryptData(keyname, otpKeyData.getEncTid());
		if (decTid != null) {
			String tid = new String(decTid);
			BitmapCache.wipe(decTid);
			return tid;
		}
		return null;
	}

	public String decEncToken(String keyname) throws OTPKeyNullException {
		byte[] decToken = decryptData(keyname, otpKeyData.getEncToken());
		if (decToken != null) {
			String token = new String(decToken);
			BitmapCache.wipe(decToken);
			return token;
		}
		return null;
	}

	/**
	 * AES 대칭키를 먼저 복호화하고 복호화된 AES 대칭키로 데이터를 복호화한다.
	 */
	public final byte[] decryptData(String keyname, String data) throws OTPKeyNullException {
		// A null or empty field short-circuits to null before any key is fetched, so absent fields
		// never raise OTPKeyNullException.
		if (data == null || data.isEmpty())
			return null;

		byte[] byteKey = Base64.decode(otpKeyData.getEncKey(), Base64.URL_SAFE);

		PrivateKey privateKey;
		// The database copy wins whenever the otppriv column holds a value; a failure while
		// rebuilding it gives null and thus OTPKeyNullException, with no fallback to the keystore.
		if (isEncPrivKeyInDatabase(context, keyname)) {
			try {
				privateKey = getPrivateKeyInDatabase(context, keyname);
			} catch (Exception e) {
				e.printStackTrace();
				privateKey = null;
			}
		} else {
			privateKey = getPrivateKeyInKeystore(keyname);
		}

		if (privateKey == null)
			throw new OTPKeyNullException("OTP PrivKey is null");

		byte[] decData;
		try {
			// Native failures are printed and turned into a null result instead of propagating.
			decData = nativeDecryptEncryptedKeyData(privateKey, byteKey);
		} catch (Exception e) {
			e.printStackTrace();
			decData = null;
		}

		byte[] rndaesKey = new byte[32];
		byte[] aesKey = new byte[16];
		byte[] aesIv = new byte[16];

		if (decData != null) {
			// The unwrapped block must be at least 256 bytes: bytes 224 to 255 form a 32-byte
			// value whose first 16 bytes are the AES key and last 16 the IV, and a shorter block
			// makes System.arraycopy throw IndexOutOfBoundsException.
			System.arraycopy(decData, 224, rndaesKey, 0, 32);
			System.arraycopy(rndaesKey, 0, aesKey, 0, 16);
			System.arraycopy(rndaesKey, 16, aesIv, 0, 16);
			// The field itself is URL-safe Base64; AES yields null if the native call throws.
			return AES(aesKey, aesIv, Base64.decode(data, Base64.URL_SAFE), 2);
		}
		return null;
	}

	public KeyPair getKeyPair(String keyname) throws DuplicationAliasException, IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
		// OTP 클래스 초기화(네이티브 라이브러리 로드)
		int otpInit = OTP.DEFAULT_VALUE;
		// Keystore lookups use the native-mapped alias, while native generation below receives the
		// raw key name.
		String compatibleKeyName = nativeGetAlias(keyname);
		KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
		// AndroidKeyStore must be loaded with null before any alias query.
		ks.load(null);

		// Refuses to replace an existing pair; the entry has to be removed, for example through
		// deleteKeystoreEntry, before a new one is generated.
		if (ks.containsAlias(compatibleKeyName))
			throw new DuplicationAliasException(compatibleKeyName + " was already registed.");

		KeyPair keyPair = nativeGenerateRSAKeyPair(context, keyname, true);

		return keyPair;
	}

	/**
	 * DB에 보관된 개인키를 Android KeyStore에 등록한다.
	 */
	public static void registerKeystoreEntry(Context context, String keyname) throws Exception {
		X509Certificate cert;
		try {
			// Any failure while producing the self-signed certificate ends in the same generic
			// Exception.
			cert = (X509Certificate) nativeGetCertificate();
		} catch (Exception e1) {
			e1.printStackTrace();
			cert = null;
		}

		if (cert == null)
			throw new Exception("OTPKeyPair 용 self-sign 인증서 생성에 실패함");

		String compatibleKeyName = nativeGetAlias(keyname);
		// Called outside the try below, so its exceptions reach the caller unwrapped.
		PrivateKey rsaPrivKey = getPrivateKeyInDatabase(context, keyname);

		KeyStore ks;
		try {
			ks = KeyStore.getInstance("AndroidKeyStore");
			ks.load(null);
			// OTPKeyPair 등록된 alias라면 throw가 날라오게 됩니다.
			if (ks.containsAlias(compatibleKeyName))
				throw new DuplicationAliasException(compatibleKeyName + " was already registed.");
			// Stored with no password and a one-certificate chain; any failure in this block,
			// including the duplicate-alias case, is rethrown as a generic Exception and the
			// original is only printed.
			ks.setKeyEntry(compatibleKeyName, rsaPrivKey, null, new Certificate[] { cert });
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("Android KeyStore에 OTPKeyPair 저장하는데 실패함");
		}
	}

	/**
	 * Moves a database-held private key into the Android KeyStore when the alias is still missing.
	 * Registration runs first, so the otppriv column is cleared by writing null only after it
	 * succeeds. All failures are printed and swallowed.
	 */
	public void onChangeKeypairStore(String keyname) {
		// OTP 클래스 초기화(네이티브 라이브러리 로드)
		int otpInit = OTP.DEFAULT_VALUE;
		boolean dest;
		dest = isEncPrivKeyInDatabase(context, keyname);

		if (dest) {
			String compatibleKeyName = nativeGetAlias(keyname);
			KeyStore ks = null;
			try {
				ks = KeyStore.getInstance("AndroidKeyStore");
				ks.load(null);
				if (!ks.containsAlias(compatibleKeyName)) {
					registerKeystoreEntry(context, keyname);
					OTPDBHelper.getInstance(context).insertOtpRSAKey(keyname, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Removes the entry for the mapped alias only if present; a missing alias or any failure
	 * leaves nothing for the caller to see.
	 */
	public static void deleteKeystoreEntry(String keyname) {
		try {
			String compatibleKeyName = nativeGetAlias(keyname);
			KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
			ks.load(null);
			if (ks.containsAlias(compatibleKeyName))
				ks.deleteEntry(compatibleKeyName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requires otpKeyData with a non-null encrypted seed key. The decoded array ends in two length
	 * bytes, the last being the splitter length and the one before it the total length, and the
	 * two segments are swapped back into order: for total 10 and splitter 4, firstArrLength is 6,
	 * so source bytes 6..9 become bytes 0..3 and source bytes 0..5 become bytes 4..9.
	 */
	public static PrivateKey getPrivateKeyInDatabase(Context context, String keyname) throws Exception {
		if (otpKeyData.getEncRndSeedKey() == null)
			throw new Exception("rndSeedKey is null");

		byte[] decodedRndSeedKey = Base64.decode(otpKeyData.getEncRndSeedKey(), Base64.URL_SAFE);

		int splitterLength = decodedRndSeedKey[decodedRndSeedKey.length - 1] & 0xFF;
		int newArrLength = decodedRndSeedKey[decodedRndSeedKey.length - 2] & 0xFF;
		int firstArrLength = newArrLength - splitterLength;
		byte[] rndSeedKey = new byte[newArrLength];

		System.arraycopy(decodedRndSeedKey, firstArrLength, rndSeedKey, 0, splitterLength);
		System.arraycopy(decodedRndSeedKey, 0, rndSeedKey, splitterLength, firstArrLength);

		// Double-checked creation of the FontConfig singleton under the class lock.
		if (FontConfig.instance == null) {
			synchronized (FontConfig.class) {
				if (FontConfig.instance == null) {
					FontConfig.instance = new FontConfig(0);
				}
			}
		}
		// 이 경로에서는 개인키를 복원하지 못하고 항상 NullPointerException으로 끝난다.
		throw new NullPointerException();
	}

	/**
	 * Reports only whether a blob exists; the fetched bytes go to BitmapCache.wipe before the null
	 * check.
	 */
	public static boolean isEncPrivKeyInDatabase(Context context, String keyname) {
		byte[] priv = OTPDBHelper.getInstance(context).getOtpPrivKey(keyname);
		BitmapCache.wipe(priv);
		return priv != null;
	}

	/**
	 * Exceptions from the native lookup are printed and give null, which decryptData turns into
	 * OTPKeyNullException.
	 */
	public static PrivateKey getPrivateKeyInKeystore(String keyname) {
		PrivateKey rsaPrivKey = null;
		try {
			rsaPrivKey = nativeGetKeyPairFromHWkeyStore(keyname);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rsaPrivKey;
	}

	/**
	 * Catches Throwable, so errors such as UnsatisfiedLinkError also yield null instead of
	 * propagating.
	 */
	public static byte[] AES(byte[] key, byte[] iv, byte[] data, int mode) {
		byte[] result = null;
		try {
			result = nativeAES(key, iv, data, mode);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return result;
	}
}
