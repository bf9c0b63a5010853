/*
 * Parses a UAF authentication assertion from a byte buffer of TLV records into an AuthAssertion.
 * Each record has a 2-byte tag and a 2-byte length header. The public decode checks the root tag
 * and walks the root's children through the private decode dispatcher, which recurses into the
 * signed-data block through decodeSigned_Data. Each leaf tag goes to its own handler, which checks
 * where the tag sits and how long it is, stores the value and returns the bytes it consumed. A
 * per-instance tag table, reset at the start of every public decode call, records which tags were
 * seen, so repeats are rejected and required tags can be checked at the end.
 */
package com.alnolia.fido.uaf.auth.assertion;

import com.alnolia.fido.uaf.auth.common.AuthException;
import com.alnolia.fido.uaf.auth.common.Tags;

import util.MetadataParser;

import java.util.Hashtable;

public class AuthAssertionDecoder {

	/**
	 * Maps each of the nine known tags to whether it has been decoded yet. It is created by
	 * initTagTable, so it is null until the public decode has run, and all calls on this instance
	 * share it.
	 */
	private Hashtable<Short, Boolean> tagTable;

	public AuthAssertionDecoder() {
	}

	/**
	 * Dispatches the record whose header starts at decodingIdx and returns the bytes it took,
	 * header included, so callers can step to the next sibling. parentTag is the enclosing
	 * record's tag, passed through so each handler can check that it sits at the right level.
	 */
	private int decode(AuthAssertion authAssertion, byte[] tlvInput,
			int decodingIdx, short parentTag) throws AuthException {
		int decodedLength = 0;

		// At least the 4-byte header must be in range; with a 20-byte buffer the last valid start
		// is 16.
		if (decodingIdx < 0 || decodingIdx > tlvInput.length - 4)
			throw new AuthException("TLV 태그 헤더가 버퍼 범위를 벗어남");

		short tag = MetadataParser.readTag(tlvInput, decodingIdx);

		/////////////////////////////////////////
		if (Tags.isCompositeTag(tag)) {
			switch (tag) {
			case Tags.Tag_UAFV1_Signed_Data:
				decodedLength = this.decodeSigned_Data(authAssertion, tlvInput,
						decodingIdx, parentTag);
				break;
			case Tags.Tag_ExtensionCriticalTrue:
				throw new AuthException("unknown Critical Extension");
			// The skipped size counts the 4-byte header, so an extension with 6 bytes of value
			// moves the cursor by 10.
			case Tags.Tag_ExtensionCriticalFalse:
				// Non-critical extensions are skipped
				decodedLength = readLength(tlvInput, decodingIdx) + 4;
				break;
			// Any other composite tag is stepped over by its length, unless Tags marks it
			// critical, in which case decodeUnknwonTag throws.
			default: {
				short len = readLength(tlvInput, decodingIdx);
				decodedLength = decodeUnknwonTag(tag, len);
			}
			}
		} else {
			switch (tag) {
			case Tags.Tag_AAID:
				decodedLength = decodeAAID(authAssertion, tlvInput,
						decodingIdx, parentTag);
				break;
			case Tags.Tag_Assertion_Info:
				decodedLength = decodeAssertion_Info(authAssertion, tlvInput,
						decodingIdx, parentTag);
				break;
			case Tags.Tag_Authenticator_Nonce:
				decodedLength = decodeAuthnr_Nonce(authAssertion, tlvInput,
						decodingIdx, parentTag);
				break;
			case Tags.Tag_Final_Challenge:
				decodedLength = decodeFinal_Challenge(authAssertion, tlvInput,
						decodingIdx, parentTag);
				break;
			case Tags.Tag_KeyId:
				decodedLength = decodeKeyId(authAssertion, tlvInput,
						decodingIdx, parentTag);
				break;
			case Tags.Tag_Transaction_Content_Hash:
				decodedLength = decodeTR_Content_Hash(authAssertion, tlvInput,
						decodingIdx, parentTag);
				break;
			case Tags.Tag_Counters:
				decodedLength = decodeCounters(authAssertion, tlvInput,
						decodingIdx, parentTag);
				break;
			case Tags.Tag_Signature:
				decodedLength = decodeSignature(authAssertion, tlvInput,
						decodingIdx, parentTag);
				break;
			// Unknown leaf tags follow the same skip-or-throw rule as unknown composite tags.
			default: {
				short len = readLength(tlvInput, decodingIdx);
				decodedLength = decodeUnknwonTag(tag, len);
			}
			}
		}
		/////////////////////////////////////////

		return decodedLength;
	}

	/**
	 * AAID must sit inside signed data and hold exactly 9 bytes, so it always consumes 13. The
	 * table lookup unboxes a Boolean, which works only because initTagTable seeded every known tag
	 * with false.
	 */
	private int decodeAAID(AuthAssertion authAssertion, byte[] tlvInput,
			int decodingIdx, short parentTag) throws AuthException {
		int aaidLen = 0;

		// Duplication check
		if (tagTable.get(Tags.Tag_AAID) == true) {
			throw new AuthException("TLV에 Tag_AAID 태그가 중복됨");
		}

		// Parent Tag check
		if (parentTag != Tags.Tag_UAFV1_Signed_Data)
			throw new AuthException(
					"Tag_AAID 태그가 Tag_UAFV1_Signed_Data 밖에 위치하고 있음");

		short length = readLength(tlvInput, decodingIdx);
		if (length != 9)
			throw new AuthException("Tag_AAID의 길이가 9가 아님");

		byte[] aaidArr = MetadataParser.copyBytes(tlvInput, decodingIdx + 4, length);
		authAssertion.setAAID(aaidArr);

		tagTable.put(Tags.Tag_AAID, true);

		aaidLen = length + 4;
		return aaidLen;
	}

	/**
	 * Reads a 5-byte value: a 2-byte authenticator version at offset 4, one mode byte at offset 6
	 * and a 2-byte signature algorithm at offset 7. The record therefore consumes 9 bytes.
	 */
	private int decodeAssertion_Info(AuthAssertion authAssertion,
			byte[] tlvInput, int decodingIdx, short parentTag)
			throws AuthException {
		int assertionInfoLen = 0;

		// Duplication check
		if (tagTable.get(Tags.Tag_Assertion_Info) == true) {
			throw new AuthException("TLV에 Tag_Assertion_Info 태그가 중복됨");
		}

		// Parent Tag check
		if (parentTag != Tags.Tag_UAFV1_Signed_Data)
			throw new AuthException(
					"Tag_Assertion_Info 태그가 Tag_UAFV1_Signed_Data 밖에 위치하고 있음");

		short length = readLength(tlvInput, decodingIdx);
		if (length != 5)
			throw new AuthException("Tag_Assertion_Info의 길이가 5가 아님");

		short authVer = MetadataParser.readShort(tlvInput, decodingIdx + 4);
		byte authMode = tlvInput[decodingIdx + 6];
		short sigAlg = MetadataParser.readShort(tlvInput, decodingIdx + 7);

		authAssertion.setAuthenticatorVersion(authVer);
		authAssertion.setAuthenticationMode(authMode);
		authAssertion.setSignatureAlgAndEncoding(sigAlg);

		tagTable.put(Tags.Tag_Assertion_Info, true);

		assertionInfoLen = length + 4;
		return assertionInfoLen;
	}

	/**
	 * The nonce has no fixed length here; any length that readLength accepts is stored.
	 */
	private int decodeAuthnr_Nonce(AuthAssertion authenticatorAssertion,
			byte[] tlvInput, int decodingIdx, short parentTag)
			throws AuthException {
		int authNonceLen = 0;

		// Duplication check
		if (tagTable.get(Tags.Tag_Authenticator_Nonce) == true) {
			throw new AuthException("TLV에 Tag_Authenticator_Nonce 태그가 중복됨");
		}

		// Parent Tag check
		if (parentTag != Tags.Tag_UAFV1_Signed_Data)
			throw new AuthException(
					"Tag_Authenticator_Nonce 태그가 Tag_UAFV1_Signed_Data 밖에 위치하고 있음");

		short length = readLength(tlvInput, decodingIdx);
		byte[] authNonceArr = MetadataParser.copyBytes(tlvInput, decodingIdx + 4,
				length);
		authenticatorAssertion.setAuthnrNonce(authNonceArr);
		tagTable.put(Tags.Tag_Authenticator_Nonce, true);

		authNonceLen = length + 4;
		return authNonceLen;
	}

	/**
	 * Counters must be exactly 4 bytes. They are read as an unsigned 32-bit value and stored
	 * through an int cast as the sign counter.
	 */
	private int decodeCounters(AuthAssertion authenticatorAssertion,
			byte[] tlvInput, int decodingIdx, short parentTag)
			throws AuthException {
		int countersLen = 0;

		// Duplication check
		if (tagTable.get(Tags.Tag_Counters) == true) {
			throw new AuthException("TLV에 Tag_Counters 태그가 중복됨");
		}

		// Parent Tag check
		if (parentTag != Tags.Tag_UAFV1_Signed_Data)
			throw new AuthException(
					"Tag_Counters 태그가 Tag_UAFV1_Signed_Data 밖에 위치하고 있음");

		short length = readLength(tlvInput, decodingIdx);
		if (length != 4)
			throw new AuthException("Tag_Counters의 길이가 4가 아님");

		long signCount = MetadataParser.readUInt32(tlvInput, decodingIdx + 4);
		authenticatorAssertion.setSignCounter((int) signCount);
		tagTable.put(Tags.Tag_Counters, true);

		countersLen = length + 4;
		return countersLen;
	}

	/**
	 * The final challenge is variable length, bounded only by readLength, and must appear once
	 * inside signed data.
	 */
	private int decodeFinal_Challenge(AuthAssertion authenticatorAssertion,
			byte[] tlvInput, int decodingIdx, short parentTag)
			throws AuthException {
		int finalChalLen = 0;

		if (tagTable.get(Tags.Tag_Final_Challenge) == true) {
			throw new AuthException("TLV에 Tag_Final_Challenge 태그가 중복됨");
		}

		// Parent Tag check
		if (parentTag != Tags.Tag_UAFV1_Signed_Data)
			throw new AuthException(
					"Tag_Final_Challenge 태그가 Tag_UAFV1_Signed_Data 밖에 위치하고 있음");

		short length = readLength(tlvInput, decodingIdx);
		byte[] finalChalArr = MetadataParser.copyBytes(tlvInput, decodingIdx + 4,
				length);
		authenticatorAssertion.setFinalChallenge(finalChalArr);
		tagTable.put(Tags.Tag_Final_Challenge, true);

		finalChalLen = length + 4;
		return finalChalLen;
	}

	/**
	 * The key id is variable length, like the nonce, and must appear once inside signed data.
	 */
	private int decodeKeyId(AuthAssertion authenticatorAssertion,
			byte[] tlvInput, int decodingIdx, short parentTag)
			throws AuthException {
		int keyIdLen = 0;

		if (tagTable.get(Tags.Tag_KeyId) == true) {
			throw new AuthException("TLV에 Tag_KeyId 태그가 중복됨");
		}

		// Parent Tag check
		if (parentTag != Tags.Tag_UAFV1_Signed_Data)
			throw new AuthException(
					"Tag_KeyId 태그가 Tag_UAFV1_Signed_Data 밖에 위치하고 있음");

		short length = readLength(tlvInput, decodingIdx);
		byte[] keyIdArr = MetadataParser.copyBytes(tlvInput, decodingIdx + 4, length);
		authenticatorAssertion.setKeyId(keyIdArr);
		tagTable.put(Tags.Tag_KeyId, true);

		keyIdLen = length + 4;
		return keyIdLen;
	}

	/**
	 * Unlike the other leaf tags, the signature must be a direct child of the root assertion,
	 * beside the signed-data block rather than inside it.
	 */
	private int decodeSignature(AuthAssertion authenticatorAssertion,
			byte[] tlvInput, int decodingIdx, short parentTag)
			throws AuthException {
		int sigLen = 0;

		if (tagTable.get(Tags.Tag_Signature) == true) {
			throw new AuthException("TLV에 Tag_Signature 태그가 중복됨");
		}

		// Parent Tag check
		if (parentTag != Tags.Tag_UAFV1_Auth_Assertion)
			throw new AuthException(
					"Tag_Signature 태그가 Tag_UAFV1_Auth_Assertion 밖에 위치하고 있음");

		short length = readLength(tlvInput, decodingIdx);
		byte[] sigArr = MetadataParser.copyBytes(tlvInput, decodingIdx + 4, length);
		authenticatorAssertion.setSignature(sigArr);
		tagTable.put(Tags.Tag_Signature, true);

		sigLen = length + 4;
		return sigLen;
	}

	/**
	 * Decodes the block's children in order, each with Signed_Data as its parent, until their
	 * summed sizes reach the declared length. The block must be a direct root child, and the
	 * duplicate check rejects a second block.
	 */
	private int decodeSigned_Data(AuthAssertion authenticatorAssertion,
			byte[] tlvInput, int decodingIdx, short parentTag)
			throws AuthException {
		int signedDataLen = 0;

		// Duplication check
		if (tagTable.get(Tags.Tag_UAFV1_Signed_Data) == true) {
			throw new AuthException("TLV에 Tag_UAFV1_Signed_Data 태그가 중복됨");
		}

		// Parent Tag check
		if (parentTag != Tags.Tag_UAFV1_Auth_Assertion)
			throw new AuthException(
					"Tag_UAFV1_Signed_Data 태그가 Tag_UAFV1_Auth_Assertion 밖에 위치하고 있음");

		short length = readLength(tlvInput, decodingIdx);

		int decodingIndex = decodingIdx + 4;
		int decLen = 0;
		int accumulate = 0;
		// With a declared length of 22 and children of 13 and 9 bytes, the sum goes 13 then 22,
		// the loop stops and the equality below holds. If the second child were 10 bytes, the sum
		// would be 23 and the check below would reject it.
		do {
			decLen = decode(authenticatorAssertion, tlvInput, decodingIndex,
					Tags.Tag_UAFV1_Signed_Data);
			accumulate += decLen;
			decodingIndex += decLen;
		} while (accumulate < length);

		// A sum larger than the declared length means the last child ran past the block's end.
		if (accumulate != length)
			throw new AuthException(
					"Tag_UAFV1_Signed_Data의 길이와 실제 디코딩한 크기가 서로 다름");

		tagTable.put(Tags.Tag_UAFV1_Signed_Data, true);

		signedDataLen = length + 4;
		// Signed data includes its own tag and length header
		authenticatorAssertion.setSignedData(MetadataParser.copyBytes(tlvInput,
				decodingIdx, signedDataLen));
		return signedDataLen;
	}

	private int decodeTR_Content_Hash(AuthAssertion authenticatorAssertion,
			byte[] tlvInput, int decodingIdx, short parentTag)
			throws AuthException {
		int trHashLen = 0;

		if (tagTable.get(Tags.Tag_Transaction_Content_Hash) == true) {
			throw new AuthException(
					"TLV에 Tag_Transaction_Content_Hash 태그가 중복됨");
		}

		// Parent Tag check
		if (parentTag != Tags.Tag_UAFV1_Signed_Data)
			throw new AuthException(
					"Tag_Transaction_Content_Hash 태그가 Tag_UAFV1_Signed_Data 밖에 위치하고 있음");

		short length = readLength(tlvInput, decodingIdx);
		byte[] trArr = MetadataParser.copyBytes(tlvInput, decodingIdx + 4, length);
		authenticatorAssertion.setTrContentHash(trArr);
		tagTable.put(Tags.Tag_Transaction_Content_Hash, true);

		trHashLen = length + 4;
		return trHashLen;
	}

	// ----------------------------- [ Utility] -------------------------------
	private int decodeUnknwonTag(short tag, short len) throws AuthException {
		// A non-critical unknown tag returns header plus value length, so the caller steps over it
		// unread.
		if (Tags.isCriticalTag(tag) == true) {
			throw new AuthException("Unknown 태그 (" + (int) tag
					+ ")가 Critical임");
		}
		return 4 + len;
	}

	/**
	 * Checks that the header at tagIdx is in range and that the declared value length fits in the
	 * rest of the buffer. For example, a 20-byte buffer with a tag at 10 allows lengths up to 6.
	 * Every handler relies on this check before reading or copying the value.
	 */
	private short readLength(byte[] tlvInput, int tagIdx) throws AuthException {
		if (tagIdx < 0 || tagIdx > tlvInput.length - 4)
			throw new AuthException("TLV 태그 헤더가 버퍼 범위를 벗어남");
		short length = MetadataParser.readLength(tlvInput, tagIdx + 2);
		if (length < 0 || length > tlvInput.length - tagIdx - 4)
			throw new AuthException("TLV 길이(" + (int) length + ")가 버퍼 범위를 벗어남");
		return length;
	}

	/**
	 * Seeds all nine tracked tags with false so the duplicate and presence checks can unbox
	 * lookups directly. It must run before any private decode call.
	 */
	private void initTagTable() {
		tagTable = new Hashtable<Short, Boolean>();
		tagTable.put(Tags.Tag_UAFV1_Signed_Data, false);
		tagTable.put(Tags.Tag_AAID, false);
		tagTable.put(Tags.Tag_Assertion_Info, false);
		tagTable.put(Tags.Tag_Authenticator_Nonce, false);
		tagTable.put(Tags.Tag_Final_Challenge, false);
		tagTable.put(Tags.Tag_KeyId, false);
		tagTable.put(Tags.Tag_Transaction_Content_Hash, false);
		tagTable.put(Tags.Tag_Counters, false);
		tagTable.put(Tags.Tag_Signature, false);
	}

	/**
	 * Rejects buffers shorter than one header or not starting with the root assertion tag. It then
	 * resets the tag table and decodes the root's children the same way decodeSigned_Data decodes
	 * its own.
	 */
	public AuthAssertion decode(byte[] tlvInput) throws AuthException {
		AuthAssertion authenticatorAssertion = new AuthAssertion();

		if (tlvInput.length < 4)
			throw new AuthException("TLV 태그 헤더가 버퍼 범위를 벗어남");

		short rootTag = MetadataParser.readTag(tlvInput, 0);
		if (rootTag != Tags.Tag_UAFV1_Auth_Assertion)
			throw new AuthException("첫번째 태그가 Tag_UAFV1_Auth_Assertion이 아님");

		// Resetting here lets one instance decode several buffers in turn, each call starting with
		// every tag unseen.
		this.initTagTable();

		short length = readLength(tlvInput, 0);

		int idx = 4;
		int decLen = 0;
		int accumulate = 0;
		do {
			decLen = decode(authenticatorAssertion, tlvInput, idx,
					Tags.Tag_UAFV1_Auth_Assertion);
			accumulate += decLen;
			idx += decLen;
		} while (accumulate < length);

		// Same overrun check as in decodeSigned_Data, applied to the root's declared length.
		if (accumulate != length)
			throw new AuthException(
					"Tag_UAFV1_Auth_Assertion의 길이와 실제 디코딩한 크기가 서로 다름");

		// Check AuthenticatorAssertion data
		verifyTagTable();
		// Mode 1 must not carry a transaction content hash, mode 2 must
		if (authenticatorAssertion.getAuthenticationMode() == 1
				&& authenticatorAssertion.getTrContentHash() != null)
			throw new AuthException("AuthenticationMode와 trContentHash가 부합되지 않음");

		// Only modes 1 and 2 are checked; any other mode value passes whether or not a hash was
		// decoded.
		if (authenticatorAssertion.getAuthenticationMode() == 2
				&& authenticatorAssertion.getTrContentHash() == null)
			throw new AuthException("AuthenticationMode와 trContentHash가 부합되지 않음");

		return authenticatorAssertion;
	}

	/**
	 * Requires eight of the nine tracked tags. The transaction content hash is the one left
	 * optional here; the mode checks in decode govern it.
	 */
	private void verifyTagTable() throws AuthException {

		if (tagTable.get(Tags.Tag_UAFV1_Signed_Data) == false) {
			throw new AuthException("디코딩된 TLV 버퍼에 SignedData가 없음");
		}

		if (tagTable.get(Tags.Tag_AAID) == false) {
			throw new AuthException("디코딩된 TLV 버퍼에 AAID가 없음");
		}

		if (tagTable.get(Tags.Tag_Assertion_Info) == false) {
			throw new AuthException("디코딩된 TLV 버퍼에 AssertionInfo가 없음");
		}

		if (tagTable.get(Tags.Tag_Authenticator_Nonce) == false) {
			throw new AuthException("디코딩된 TLV 버퍼에 AuthenticatorNonce가 없음");
		}

		if (tagTable.get(Tags.Tag_Final_Challenge) == false) {
			throw new AuthException("디코딩된 TLV 버퍼에 Final Challenge가 없음");
		}

		if (tagTable.get(Tags.Tag_KeyId) == false) {
			throw new AuthException("디코딩된 TLV 버퍼에 KeyId가 없음");
		}

		if (tagTable.get(Tags.Tag_Counters) == false) {
			throw new AuthException("디코딩된 TLV 버퍼에 Counters가 없음");
		}

		if (tagTable.get(Tags.Tag_Signature) == false) {
			throw new AuthException("디코딩된 TLV 버퍼에 Signature가 없음");
		}
	}

}
