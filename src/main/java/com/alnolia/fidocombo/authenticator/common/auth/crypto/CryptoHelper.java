/*
 * Gathers the authenticator's crypto operations behind static methods that turn every failure into
 * AuthException. Wrap keys from generateWrapKey seal and open data with AES-GCM; a private key
 * stored as PKCS#8 bytes is rebuilt by getPrivateKeyfromBytes and used by sign with the same alg
 * id, while getPublicKeyBytesfromPublicKey encodes the matching public key. toFixed pads or trims
 * big integers to the fixed widths these formats need.
 */
package com.alnolia.fidocombo.authenticator.common.auth.crypto;

import com.alnolia.fido.uaf.auth.common.AuthException;

import org.spongycastle.asn1.ASN1Integer;
import org.spongycastle.asn1.ASN1Sequence;
import org.spongycastle.asn1.DEROctetString;
import org.spongycastle.jce.provider.BouncyCastleProvider;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The authenticator's crypto: wrap keys (AES-256, GCM box iv(12)||ciphertext||tag), key pairs and
 * signatures per UAF algorithm id (1/2 SECP256R1 ECDSA raw/DER, 3/4 RSASSA-PSS raw/DER, 5/6
 * SECP256K1 raw/DER), public keys per UAF encoding (0x100 EC raw, 0x101 EC DER, 0x102 RSA raw,
 * 0x103 RSA DER) and user-verification tokens. Hashing, random and key generation are the UAF
 * library's (com.alnolia.fido.uaf.auth.crypto.CryptoHelper).
 */
public class CryptoHelper {

	/**
	 * One provider instance, passed explicitly to KeyFactory and Signature so those lookups do not
	 * depend on the platform's registered providers.
	 */
	private static final Provider SC = new BouncyCastleProvider();
	/**
	 * 32 bytes gives AES-256 keys.
	 */
	private static final int WRAP_KEY_SIZE = 32;
	/**
	 * 12 bytes is the GCM nonce length stored at the front of every sealed box.
	 */
	private static final int IV_SIZE = 12;
	private static final int UV_TOKEN_SIZE = 32;

	public static byte[] hashWithSHA256(byte[] data) throws AuthException {
		return com.alnolia.fido.uaf.auth.crypto.CryptoHelper.hashWithSHA256(data);
	}

	public static void generateRandom(byte[] out) throws AuthException {
		com.alnolia.fido.uaf.auth.crypto.CryptoHelper.generateRandom(out);
	}

	public static KeyPair generateKeyPair(short alg) throws AuthException {
		return com.alnolia.fido.uaf.auth.crypto.CryptoHelper.generateKeyPair(alg);
	}

	public static byte[] generateWrapKey() throws AuthException {
		byte[] key = new byte[WRAP_KEY_SIZE];
		generateRandom(key);
		return key;
	}

	public static byte[] generateUserVerificationToken() throws AuthException {
		byte[] token = new byte[UV_TOKEN_SIZE];
		generateRandom(token);
		return token;
	}

	public static byte[] encryptwithWrapKey(byte[] wrapKey, byte[] data) throws AuthException {
		if (wrapKey == null || data == null) throw new AuthException("Wrap Key 또는 데이타가 null임");
		try {
			byte[] iv = new byte[IV_SIZE];
			// A fresh random IV per call keeps two encryptions under one wrap key from reusing a
			// nonce; for 10 bytes of data the output is 12 IV + 10 ciphertext + 16 tag = 38 bytes.
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			// A wrapKey length other than 16, 24 or 32 bytes is rejected by the AES cipher and
			// reported as AuthException.
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(wrapKey, "AES"), new GCMParameterSpec(128, iv));
			byte[] enc = cipher.doFinal(data);
			byte[] out = new byte[IV_SIZE + enc.length];
			System.arraycopy(iv, 0, out, 0, IV_SIZE);
			System.arraycopy(enc, 0, out, IV_SIZE, enc.length);
			return out;
		} catch (Exception e) {
			throw new AuthException("Wrap Key로 암호화하는데 실패함: " + e.getMessage());
		}
	}

	public static byte[] decryptwithWrapKey(byte[] wrapKey, byte[] data) throws AuthException {
		// Anything shorter than the 12-byte IV cannot hold a box; a box of exactly 12 bytes still
		// fails later because GCM needs the 16-byte tag.
		if (wrapKey == null || data == null || data.length < IV_SIZE) throw new AuthException("Wrap Key 또는 데이타가 잘못됨");
		try {
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(wrapKey, "AES"), new GCMParameterSpec(128, data, 0, IV_SIZE));
			// The tag is checked over the whole ciphertext before any plaintext is returned; a
			// wrong key or an altered byte fails here as AuthException.
			return cipher.doFinal(data, IV_SIZE, data.length - IV_SIZE);
		} catch (Exception e) {
			throw new AuthException("Wrap Key로 복호화하는데 실패함: " + e.getMessage());
		}
	}

	/**
	 * A PKCS#8 private key of the family alg names (EC for 1, 2, 5, 6; RSA for 3, 4).
	 */
	public static PrivateKey getPrivateKeyfromBytes(byte[] pkcs8, short alg) throws AuthException {
		try {
			// Only 3 and 4 pick RSA; every other value, including ids that sign rejects, is parsed
			// as EC.
			String family = (alg == 3 || alg == 4) ? "RSA" : "EC";
			return KeyFactory.getInstance(family, SC).generatePrivate(new PKCS8EncodedKeySpec(pkcs8));
		} catch (Exception e) {
			throw new AuthException("개인키 생성에 실패함: " + e.getMessage());
		}
	}

	/**
	 * Signs data with SHA-256; raw algorithms (1, 5) give r||s of 32 bytes each, 4 wraps the PSS
	 * signature in a DER OCTET STRING, the others give the signature as it is.
	 */
	public static byte[] sign(PrivateKey privateKey, byte[] data, short alg) throws AuthException {
		try {
			String algorithm;
			switch (alg) {
			case 1: case 2: case 5: case 6:
				algorithm = "SHA256withECDSA";
				break;
			case 3: case 4:
				algorithm = "SHA256withRSA/PSS";
				break;
			default:
				throw new AuthException("지원하지 않는 서명 알고리즘: " + alg);
			}
			Signature signer = Signature.getInstance(algorithm, SC);
			signer.initSign(privateKey);
			signer.update(data);
			byte[] sig = signer.sign();
			// Java ECDSA yields a DER SEQUENCE of two INTEGERs; for the raw formats each is forced
			// to 32 bytes, e.g. an r of 33 bytes with a leading 0x00 sign byte loses it, and one
			// of 31 bytes gains a leading zero.
			if (alg == 1 || alg == 5) {
				ASN1Sequence seq = ASN1Sequence.getInstance(sig);
				byte[] r = toFixed(ASN1Integer.getInstance(seq.getObjectAt(0)).getValue(), 32);
				byte[] s = toFixed(ASN1Integer.getInstance(seq.getObjectAt(1)).getValue(), 32);
				byte[] raw = new byte[64];
				System.arraycopy(r, 0, raw, 0, 32);
				System.arraycopy(s, 0, raw, 32, 32);
				return raw;
			}
			if (alg == 4) return new DEROctetString(sig).getEncoded();
			return sig;
		} catch (AuthException e) {
			throw e;
		} catch (Exception e) {
			throw new AuthException("서명에 실패함: " + e.getMessage());
		}
	}

	/**
	 * The public key in UAF encoding enc: 0x100 the uncompressed EC point, 0x101 and 0x103 the
	 * X.509 SubjectPublicKeyInfo, 0x102 the RSA modulus (256 bytes) followed by the exponent.
	 */
	public static byte[] getPublicKeyBytesfromPublicKey(PublicKey publicKey, short enc, short alg) throws AuthException {
		try {
			switch (enc) {
			case 0x100: {
				ECPublicKey ec = (ECPublicKey) publicKey;
				byte[] x = toFixed(ec.getW().getAffineX(), 32);
				byte[] y = toFixed(ec.getW().getAffineY(), 32);
				byte[] out = new byte[65];
				out[0] = 0x04;
				System.arraycopy(x, 0, out, 1, 32);
				System.arraycopy(y, 0, out, 33, 32);
				return out;
			}
			case 0x101:
			case 0x103:
				return publicKey.getEncoded();
			case 0x102: {
				RSAPublicKey rsa = (RSAPublicKey) publicKey;
				// A 2048-bit modulus comes out of toByteArray as 257 bytes with a sign byte and is
				// trimmed to 256; exponent 65537 adds 3 bytes (01 00 01), giving 259 bytes with no
				// length prefix between the two parts.
				byte[] n = toFixed(rsa.getModulus(), 256);
				byte[] e = rsa.getPublicExponent().toByteArray();
				byte[] out = new byte[n.length + e.length];
				System.arraycopy(n, 0, out, 0, n.length);
				System.arraycopy(e, 0, out, n.length, e.length);
				return out;
			}
			default:
				throw new AuthException("지원하지 않는 공개키 인코딩: " + enc);
			}
		} catch (AuthException e) {
			throw e;
		} catch (Exception e) {
			throw new AuthException("공개키 인코딩에 실패함: " + e.getMessage());
		}
	}

	/**
	 * Right-aligns the value in size bytes: longer arrays keep their low-order size bytes, shorter
	 * ones are zero-padded on the left, so the numeric value is kept whenever it fits in size
	 * bytes.
	 */
	private static byte[] toFixed(BigInteger value, int size) {
		byte[] b = value.toByteArray();
		if (b.length == size) return b;
		if (b.length > size) return Arrays.copyOfRange(b, b.length - size, b.length);
		byte[] out = new byte[size];
		System.arraycopy(b, 0, out, size - b.length, b.length);
		return out;
	}
}
