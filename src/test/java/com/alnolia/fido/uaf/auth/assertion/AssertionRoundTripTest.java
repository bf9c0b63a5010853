/*
 * Round-trips UAF registration and authentication assertions through the library's encode() and
 * the matching decoders. Each test fills an assertion with patterned byte fields from bytes(),
 * encodes it to TLV, decodes it and compares the two with the assertion's own equal().
 * Registration is checked with and without full basic attestation, authentication with and without
 * transaction content. The tests also check that the decoder keeps the signed parts, the KRD
 * record and the signed data, byte for byte as encode_KRD() and encode_SignedData() produce them.
 */
package com.alnolia.fido.uaf.auth.assertion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alnolia.fido.uaf.auth.common.Tags;

import org.junit.Test;

import java.util.Arrays;

/**
 * Registration and authentication assertions encoded by the library decode back to the same
 * fields.
 */
public class AssertionRoundTripTest {

	/**
	 * Deterministic filler: byte i is seed + 7i, cut to 8 bits. For example, bytes(4, 1) is 1, 8,
	 * 15, 22, and different seeds give different arrays.
	 */
	private static byte[] bytes(int length, int seed) {
		byte[] b = new byte[length];
		for (int i = 0; i < length; i++)
			b[i] = (byte) (seed + i * 7);
		return b;
	}

	/**
	 * Full basic attestation adds a two-certificate chain of 300 and 250 bytes; surrogate
	 * attestation sets no certificates.
	 */
	private static RegAssertion regAssertion(boolean basicFull) {
		RegAssertion a = new RegAssertion();
		a.setAAID("0043#0001".getBytes());
		a.setAuthenticatorVersion((short) 1);
		a.setAuthenticationMode(Tags.Value_User_Explicitly_Verified);
		a.setSignatureAlgAndEncoding((short) 1);
		a.setPublicKeyAlgAndEncoding((short) 0x100);
		a.setFinalChallenge(bytes(32, 1));
		a.setKeyId(bytes(32, 2));
		a.setSignCounter(0);
		// Four distinct bytes, so reading them in the wrong order would decode to a different
		// value.
		a.setRegCounter(0x01020304);
		a.setPublicKey(bytes(65, 3));
		a.setAttestationBasicFull(basicFull);
		a.setSignature(bytes(64, 4));
		if (basicFull)
			a.setCertificates(new byte[][] { bytes(300, 5), bytes(250, 6) });
		return a;
	}

	@Test
	public void registrationAssertionsDecodeToTheEncodedFields() throws Exception {
		for (boolean basicFull : new boolean[] { true, false }) {
			RegAssertion original = regAssertion(basicFull);
			byte[] tlv = original.encode();

			// little-endian tag 0x3E01 first
			assertEquals(0x01, tlv[0]);
			assertEquals(0x3E, tlv[1]);
			// calcTLVSize has to agree with the encoded length, here for both attestation kinds.
			assertEquals(original.calcTLVSize(), tlv.length);

			RegAssertion decoded = new RegAssertionDecoder().decode(tlv);
			// equal() is the assertion's own field comparison, a different method from
			// Object.equals.
			assertTrue(original.equal(decoded));
			assertEquals(Integer.valueOf(0x01020304), decoded.getRegCounter());
			// The basicFull flag set before encoding comes back as the matching attestation tag.
			assertEquals(basicFull ? Tags.Tag_Attestation_Basic_Full : Tags.Tag_Attestation_Basic_Surrogate,
					decoded.getAttestationType());
			// the stored KRD is the whole KRD record, the data the attestation signs
			assertArrayEquals(original.encode_KRD(), decoded.getKRD());
		}
	}

	@Test
	public void authenticationAssertionsDecodeToTheEncodedFields() throws Exception {
		for (byte mode : new byte[] { Tags.Value_User_Explicitly_Verified,
				Tags.Value_User_Explicitly_Confirm_Tranaction_Content }) {
			AuthAssertion original = new AuthAssertion();
			original.setAAID("0043#0002".getBytes());
			original.setAuthenticatorVersion((short) 2);
			original.setAuthenticationMode(mode);
			original.setSignatureAlgAndEncoding((short) 2);
			original.setAuthnrNonce(bytes(8, 7));
			original.setFinalChallenge(bytes(32, 8));
			original.setKeyId(bytes(32, 9));
			original.setSignCounter(42);
			original.setSignature(bytes(71, 10));
			// Only transaction-confirmation mode carries a content hash; in verified mode it stays
			// unset and decodes to null.
			if (mode == Tags.Value_User_Explicitly_Confirm_Tranaction_Content)
				original.setTrContentHash(bytes(32, 11));

			byte[] tlv = original.encode();
			AuthAssertion decoded = new AuthAssertionDecoder().decode(tlv);

			assertTrue(original.equal(decoded));
			assertEquals(mode, decoded.getAuthenticationMode());
			assertArrayEquals(original.encode_SignedData(), decoded.getSignedData());
			if (mode == Tags.Value_User_Explicitly_Verified)
				assertNull(decoded.getTrContentHash());
			// changing one field changes the comparison
			decoded.setKeyId(Arrays.copyOf(decoded.getKeyId(), 31));
			assertTrue(!original.equal(decoded));
		}
	}
}
