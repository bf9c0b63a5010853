package com.alnolia.fido.uaf.auth.crypto;

import com.alnolia.fido.uaf.auth.common.AuthException;
import com.alnolia.fido.uaf.util.Base64URLHelper;

import org.spongycastle.jce.provider.BouncyCastleProvider;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hashing, HMAC, randomness, key generation and certificate parsing for the UAF library. Every
 * failure is reported as AuthException.
 * <p>
 * Signature algorithm ids (UAF registry): 1 and 2 are ECDSA on secp256r1 with SHA-256 (raw r||s
 * and DER), 3 and 4 RSASSA-PSS with SHA-256 (raw and DER), 5 and 6 ECDSA on secp256k1 with
 * SHA-256 (raw and DER).
 */
public class CryptoHelper {

	/**
	 * SpongyCastle, used as an object rather than registered: the platform providers lack
	 * secp256k1 (and, on Android, a uniform RSASSA-PSS name).
	 */
	static final Provider SC = new BouncyCastleProvider();

	public static byte[] hashWithSHA256(byte[] data) throws AuthException {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			return md.digest(data);
		} catch (Exception e) {
			throw new AuthException("SHA-256 해시 생성에 실패함: " + e.getMessage());
		}
	}

	/**
	 * HMAC-SHA256 of data under key, both taken as UTF-8, returned as unpadded base64url text.
	 */
	public static String hmacWithSHA256(String data, String key) throws AuthException {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256"));
			return Base64URLHelper.encodeToString(mac.doFinal(data.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			throw new AuthException("HMAC 입력 인코딩에 실패함: " + e.getMessage());
		} catch (Exception e) {
			throw new AuthException("HMAC-SHA256 생성에 실패함: " + e.getMessage());
		}
	}

	/**
	 * Fills out with random bytes.
	 */
	public static void generateRandom(byte[] out) throws AuthException {
		try {
			new SecureRandom().nextBytes(out);
		} catch (Exception e) {
			throw new AuthException("난수 생성에 실패함: " + e.getMessage());
		}
	}

	/**
	 * A key pair for signature algorithm alg: P-256 for 1 and 2, RSA 2048 for 3 and 4, secp256k1
	 * for 5 and 6. Other ids throw.
	 */
	public static KeyPair generateKeyPair(short alg) throws AuthException {
		try {
			KeyPairGenerator gen;
			switch (alg) {
			case 1:
			case 2:
				gen = KeyPairGenerator.getInstance("EC", SC);
				gen.initialize(new ECGenParameterSpec("secp256r1"), new SecureRandom());
				break;
			case 3:
			case 4:
				gen = KeyPairGenerator.getInstance("RSA", SC);
				gen.initialize(2048, new SecureRandom());
				break;
			case 5:
			case 6:
				gen = KeyPairGenerator.getInstance("EC", SC);
				gen.initialize(new ECGenParameterSpec("secp256k1"), new SecureRandom());
				break;
			default:
				throw new AuthException("지원하지 않는 알고리즘: " + alg);
			}
			return gen.generateKeyPair();
		} catch (AuthException e) {
			throw e;
		} catch (Exception e) {
			throw new AuthException("키 쌍 생성에 실패함: " + e.getMessage());
		}
	}

	/**
	 * Parses one DER (or PEM) X.509 certificate.
	 */
	public static X509Certificate getX509Certificate(byte[] encoded) throws AuthException {
		try {
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			return (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(encoded));
		} catch (Exception e) {
			throw new AuthException("X.509 인증서 생성에 실패함: " + e.getMessage());
		}
	}
}
