package com.alnolia.fido.uaf.auth.crypto;

import com.alnolia.fido.uaf.auth.assertion.AuthAssertion;
import com.alnolia.fido.uaf.auth.assertion.RegAssertion;
import com.alnolia.fido.uaf.auth.common.AuthException;

import org.spongycastle.asn1.ASN1Encodable;
import org.spongycastle.asn1.ASN1Integer;
import org.spongycastle.asn1.ASN1OctetString;
import org.spongycastle.asn1.DERSequence;
import org.spongycastle.jce.ECNamedCurveTable;
import org.spongycastle.jce.spec.ECNamedCurveParameterSpec;
import org.spongycastle.jce.spec.ECPublicKeySpec;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

/**
 * Server-side check of assertion signatures.
 * <p>
 * Signature algorithms (UAF registry): 1 / 2 ECDSA secp256r1 SHA-256, raw r||s / DER; 3 / 4
 * RSASSA-PSS SHA-256, raw / DER OCTET STRING; 5 / 6 ECDSA secp256k1 SHA-256, raw / DER.
 * Public key encodings: 0x100 EC X9.62 raw point, 0x101 EC DER SubjectPublicKeyInfo, 0x102 RSA
 * 2048 raw (256-byte modulus then the exponent, big-endian), 0x103 RSA DER SubjectPublicKeyInfo.
 * <p>
 * A signature that does not match gives false; data that cannot be used at all (unknown
 * algorithm, malformed key or signature encoding) gives AuthException.
 */
public class SignatureVerifier {

	/**
	 * Verifies the attestation signature over the KRD record (tag and length included), which the
	 * decoder stores. Basic full attestation is checked with the first attestation certificate's
	 * key; surrogate attestation with the newly registered public key itself.
	 */
	public static boolean verifySignature(RegAssertion assertion) throws AuthException {
		if (assertion == null || assertion.getKRD() == null || assertion.getSignature() == null)
			throw new AuthException("검증할 KRD 또는 서명이 없음");

		short sigAlg = assertion.getSignatureAlgAndEncoding();
		PublicKey key;
		if (assertion.isAttestationBasicFull()) {
			byte[][] certs = assertion.getCertificates();
			if (certs == null || certs.length == 0)
				throw new AuthException("Attestation 인증서가 없음");
			key = CryptoHelper.getX509Certificate(certs[0]).getPublicKey();
		} else {
			key = getPublicKey(assertion.getPublicKey(), assertion.getPublicKeyAlgAndEncoding(), sigAlg);
		}
		return verify(key, sigAlg, assertion.getKRD(), assertion.getSignature());
	}

	/**
	 * Verifies an authentication assertion's signature over its signed data record (tag and
	 * length included, as the decoder stores it) with the registered key.
	 */
	public static boolean verifySignature(AuthAssertion assertion, byte[] publicKey,
			short publicKeyFormat, short signAlgorithm) throws AuthException {
		if (assertion == null || assertion.getSignedData() == null || assertion.getSignature() == null)
			throw new AuthException("검증할 SignedData 또는 서명이 없음");
		if (publicKey == null)
			throw new AuthException("공개키가 없음");

		PublicKey key = getPublicKey(publicKey, publicKeyFormat, signAlgorithm);
		return verify(key, signAlgorithm, assertion.getSignedData(), assertion.getSignature());
	}

	/**
	 * Builds the public key from its UAF encoding. The curve of a raw EC point follows the
	 * signature algorithm.
	 */
	private static PublicKey getPublicKey(byte[] encoded, short format, short signAlgorithm) throws AuthException {
		try {
			switch (format) {
			case 0x100: {
				String curve = (signAlgorithm == 5 || signAlgorithm == 6) ? "secp256k1" : "secp256r1";
				ECNamedCurveParameterSpec spec = ECNamedCurveTable.getParameterSpec(curve);
				ECPublicKeySpec keySpec = new ECPublicKeySpec(spec.getCurve().decodePoint(encoded), spec);
				return KeyFactory.getInstance("EC", CryptoHelper.SC).generatePublic(keySpec);
			}
			case 0x101:
				return KeyFactory.getInstance("EC", CryptoHelper.SC).generatePublic(new X509EncodedKeySpec(encoded));
			case 0x102: {
				BigInteger n = new BigInteger(1, Arrays.copyOfRange(encoded, 0, 256));
				BigInteger e = new BigInteger(1, Arrays.copyOfRange(encoded, 256, encoded.length));
				return KeyFactory.getInstance("RSA", CryptoHelper.SC).generatePublic(new RSAPublicKeySpec(n, e));
			}
			case 0x103:
				return KeyFactory.getInstance("RSA", CryptoHelper.SC).generatePublic(new X509EncodedKeySpec(encoded));
			default:
				throw new AuthException("지원하지 않는 공개키 인코딩: " + format);
			}
		} catch (AuthException e) {
			throw e;
		} catch (Exception e) {
			throw new AuthException("공개키 생성에 실패함: " + e.getMessage());
		}
	}

	private static boolean verify(PublicKey key, short signAlgorithm, byte[] data, byte[] signature)
			throws AuthException {
		String algorithm;
		byte[] sig;
		try {
			switch (signAlgorithm) {
			case 1:
			case 5:
				algorithm = "SHA256withECDSA";
				sig = rawToDer(signature);
				break;
			case 2:
			case 6:
				algorithm = "SHA256withECDSA";
				sig = signature;
				break;
			case 3:
				algorithm = "SHA256withRSA/PSS";
				sig = signature;
				break;
			case 4:
				algorithm = "SHA256withRSA/PSS";
				sig = ASN1OctetString.getInstance(signature).getOctets();
				break;
			default:
				throw new AuthException("지원하지 않는 서명 알고리즘: " + signAlgorithm);
			}
		} catch (AuthException e) {
			throw e;
		} catch (Exception e) {
			throw new AuthException("서명 인코딩이 잘못됨: " + e.getMessage());
		}

		try {
			Signature verifier = Signature.getInstance(algorithm, CryptoHelper.SC);
			verifier.initVerify(key);
			verifier.update(data);
			return verifier.verify(sig);
		} catch (java.security.SignatureException e) {
			// A signature that does not even parse does not match.
			return false;
		} catch (Exception e) {
			throw new AuthException("서명 검증에 실패함: " + e.getMessage());
		}
	}

	/**
	 * r||s (two equal halves) to the DER SEQUENCE of two INTEGERs that Signature expects.
	 */
	private static byte[] rawToDer(byte[] raw) throws Exception {
		if (raw.length == 0 || raw.length % 2 != 0)
			throw new AuthException("raw 서명 길이가 잘못됨: " + raw.length);
		int half = raw.length / 2;
		BigInteger r = new BigInteger(1, Arrays.copyOfRange(raw, 0, half));
		BigInteger s = new BigInteger(1, Arrays.copyOfRange(raw, half, raw.length));
		return new DERSequence(new ASN1Encodable[] { new ASN1Integer(r), new ASN1Integer(s) }).getEncoded();
	}
}
