/*
 * Signs assertions with keys from CryptoHelper and checks that SignatureVerifier accepts them and
 * refuses a copy with one bit flipped. The authentication case signs encode_SignedData() with
 * SHA256withECDSA and passes the DER public key and the encodings to the verifier. The
 * registration case signs encode_KRD(), converts the DER signature to raw r||s and embeds the
 * uncompressed public point, so the verifier takes the key from the assertion. Signatures are set
 * after every signed field, since they are computed over the encoded data. flip() then changes one
 * byte of the finished TLV before decoding.
 */
package com.alnolia.fido.uaf.auth.crypto;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alnolia.fido.uaf.auth.assertion.AuthAssertion;
import com.alnolia.fido.uaf.auth.assertion.AuthAssertionDecoder;
import com.alnolia.fido.uaf.auth.assertion.RegAssertion;
import com.alnolia.fido.uaf.auth.assertion.RegAssertionDecoder;
import com.alnolia.fido.uaf.auth.common.Tags;

import org.spongycastle.asn1.ASN1Integer;
import org.spongycastle.asn1.ASN1Sequence;
import org.spongycastle.jce.provider.BouncyCastleProvider;

import org.junit.Test;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.interfaces.ECPublicKey;

/**
 * Assertions signed with a key from CryptoHelper verify through SignatureVerifier; changing one
 * signed byte makes verification fail.
 */
public class SignatureVerifierTest {

	/**
	 * One provider instance shared by every signature, passed straight to Signature.getInstance
	 * rather than registered with the JCA.
	 */
	private static final BouncyCastleProvider SC = new BouncyCastleProvider();

	private static byte[] sign(PrivateKey key, byte[] data) throws Exception {
		Signature s = Signature.getInstance("SHA256withECDSA", SC);
		s.initSign(key);
		s.update(data);
		return s.sign();
	}

	/** DER ECDSA signature to the UAF raw form r||s, 32 bytes each. */
	private static byte[] derToRaw(byte[] der) {
		// A DER ECDSA signature is a SEQUENCE of two INTEGERs, r then s.
		ASN1Sequence seq = ASN1Sequence.getInstance(der);
		byte[] raw = new byte[64];
		for (int i = 0; i < 2; i++) {
			// toByteArray is big-endian and may carry a leading sign byte of zero or be shorter
			// than 32 bytes. Keeping at most the last 32 bytes and right-aligning them handles
			// both cases. A 33-byte value loses its leading 0x00; a 31-byte value is copied from
			// offset 1 of its half, leaving a zero in front.
			byte[] v = ASN1Integer.getInstance(seq.getObjectAt(i)).getValue().toByteArray();
			int n = Math.min(v.length, 32);
			System.arraycopy(v, v.length - n, raw, i * 32 + 32 - n, n);
		}
		return raw;
	}

	/** Uncompressed X9.62 point 0x04||X||Y (key encoding 0x100). */
	private static byte[] rawPoint(ECPublicKey key) {
		// The same right-aligned copy as derToRaw, after the 0x04 prefix: X fills bytes 1 to 32
		// and Y bytes 33 to 64.
		byte[] raw = new byte[65];
		raw[0] = 4;
		BigInteger[] xy = { key.getW().getAffineX(), key.getW().getAffineY() };
		for (int i = 0; i < 2; i++) {
			byte[] v = xy[i].toByteArray();
			int n = Math.min(v.length, 32);
			System.arraycopy(v, v.length - n, raw, 1 + i * 32 + 32 - n, n);
		}
		return raw;
	}

	private static byte[] flip(byte[] tlv, int index) {
		// Works on a copy and XORs the low bit, so the input is untouched and the chosen byte
		// always ends up different.
		byte[] changed = tlv.clone();
		changed[index] ^= 0x01;
		return changed;
	}

	@Test
	public void authenticationAssertionSignature() throws Exception {
		// secp256r1, DER signature, DER public key
		KeyPair kp = CryptoHelper.generateKeyPair((short) 2);
		AuthAssertion a = new AuthAssertion();
		a.setAAID("0043#0001".getBytes());
		a.setAuthenticatorVersion((short) 1);
		a.setAuthenticationMode(Tags.Value_User_Explicitly_Verified);
		a.setSignatureAlgAndEncoding((short) 2);
		byte[] nonce = new byte[8];
		CryptoHelper.generateRandom(nonce);
		a.setAuthnrNonce(nonce);
		a.setFinalChallenge(CryptoHelper.hashWithSHA256("fcp".getBytes()));
		a.setKeyId(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 });
		a.setSignCounter(7);
		// The signature covers encode_SignedData(), so every field in it has to be set before this
		// call.
		a.setSignature(sign(kp.getPrivate(), a.encode_SignedData()));
		byte[] tlv = a.encode();
		byte[] pub = kp.getPublic().getEncoded();

		AuthAssertion decoded = new AuthAssertionDecoder().decode(tlv);
		// The public key from getEncoded() goes in with the key and signature encodings given as
		// arguments, not read from the assertion.
		assertTrue(SignatureVerifier.verifySignature(decoded, pub, (short) 0x101, (short) 2));

		// the final challenge value starts at byte 4 + 4 + 13 + 9 + 12 + 4 = 46 of the assertion
		AuthAssertion changed = new AuthAssertionDecoder().decode(flip(tlv, 46));
		assertFalse(SignatureVerifier.verifySignature(changed, pub, (short) 0x101, (short) 2));
	}

	@Test
	public void registrationAssertionSignature() throws Exception {
		// secp256k1, raw r||s signature, raw public key, surrogate attestation (self-signed)
		KeyPair kp = CryptoHelper.generateKeyPair((short) 5);
		RegAssertion r = new RegAssertion();
		r.setAAID("0043#0005".getBytes());
		r.setAuthenticatorVersion((short) 1);
		r.setAuthenticationMode(Tags.Value_User_Explicitly_Verified);
		r.setSignatureAlgAndEncoding((short) 5);
		r.setPublicKeyAlgAndEncoding((short) 0x100);
		r.setFinalChallenge(CryptoHelper.hashWithSHA256("fcp".getBytes()));
		r.setKeyId(new byte[32]);
		r.setSignCounter(0);
		r.setRegCounter(0);
		r.setPublicKey(rawPoint((ECPublicKey) kp.getPublic()));
		r.setAttestationBasicFull(false);
		// Signed over encode_KRD() only after every registration field above is set; the DER
		// output is converted because this assertion carries raw r||s.
		r.setSignature(derToRaw(sign(kp.getPrivate(), r.encode_KRD())));
		byte[] tlv = r.encode();

		// With no key argument, the verifier works from the decoded assertion alone: its embedded
		// public key and its encodings.
		assertTrue(SignatureVerifier.verifySignature(new RegAssertionDecoder().decode(tlv)));

		// the key ID value starts at byte 4 + 4 + 13 + 11 + 36 + 4 = 72, inside the signed KRD
		assertFalse(SignatureVerifier.verifySignature(new RegAssertionDecoder().decode(flip(tlv, 80))));
	}
}
