/*
 * Parses a registration assertion laid out as nested TLV records and fills a RegAssertion from the
 * leaf values. Each record has a 4-byte header, with the tag read at its start and the length at
 * offset + 2, followed by its value. The public decode checks the outer Tag_UAFV1_Reg_Assertion
 * header, then the private decode dispatches each child by tag to a per-tag method; the KRD and
 * attestation methods call back into it for their own children, passing their tag as parentTag.
 * Each per-tag method checks and then marks its entry in the instance's tagTable, which rejects
 * duplicates and lets verifyTagTable demand the required tags after the walk.
 */
package com.alnolia.fido.uaf.auth.assertion;

import com.alnolia.fido.uaf.auth.common.AuthException;
import com.alnolia.fido.uaf.auth.common.Tags;

import util.MetadataParser;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * {@link RegAssertionDecoder}는 중첩된 TLV 바이너리 버퍼를 디코딩하여 RegAssertion fragment 별로 디코딩
 * @see {@link Tags}, {@link RegAssertion}
 */
public class RegAssertionDecoder {
	
	// Sub-TLV tag 유무를 확인하기 위한 table
	private Hashtable<Short, Boolean> tagTable = null;
	
	/**
	 * Top-level TLV tag (Tag_UAFV1_Reg_Assertion) 디코딩
	 * <p>Tag_UAFV1_KRD<br>
	 *  Tag_AAID<br>
	 *  Tag_Assertion_Info<br>
	 *  Tag_Final_Challenge<br>
	 *  Tag_KeyId<br>
	 *  Tag_Counters<br>
	 *  Tag_Pub_Key<br>
	 *  Tag_Signature<br>
	 * 위 sub-TLV는 반드시 모두 존재하고,
	 * Tag_Attestation_Basic_Full(Tag_Attestation_Cert 포함)과 Tag_Attestation_Basic_Surrogate 중 하나가 존재
	 * @param data top-level TLV 바이너리 버퍼
	 * @return Binary decoding 후 파싱된 {@link RegAssertion} 객체 리턴
	 * @throws AuthException
	 */
	public RegAssertion decode(byte[] data) throws AuthException {
		RegAssertion assertion = new RegAssertion(); 
		// Fewer than 4 bytes cannot hold even the outer header, so the buffer is rejected before
		// any read.
		if (data.length < 4) {
			throw new AuthException("TLV 헤더가 버퍼 범위를 벗어남");
		}
		short topTag = MetadataParser.readTag(data, 0);
		// 15873 is the Tag_UAFV1_Reg_Assertion tag named in the message; any other outer tag fails
		// at once.
		if (topTag != 15873) {
			throw new AuthException("첫번째 태그가 Tag_UAFV1_Reg_Assertion이 아님");
		}
		// Resetting the table here drops flags left by an earlier buffer, so the duplicate and
		// presence checks see only this buffer.
		initTagTable();
		// readValueLength also ensures the declared value fits in the buffer after the 4-byte
		// header, so the loop below is bounded by real bytes.
		short len = readValueLength(data, 0);
		int decoded_len = 0;
		int offset = 4;
		// Each pass decodes one child record starting right after the previous one and advances by
		// its full size, header included. The loop stops once the consumed count reaches the
		// declared length. Example: a length of 300 with children of 200 and 100 bytes ends after
		// two passes at offset 304.
		do {
			int bytes = decode(assertion, data, offset, (short) 15873);
			decoded_len += bytes;
			offset += bytes;
		} while (decoded_len < len);
		// A child that runs past the declared length leaves decoded_len greater than len, which is
		// caught here rather than by the loop condition.
		if (decoded_len != len) {
			throw new AuthException("Tag_UAFV1_Reg_Assertion의 길이와 실제 디코딩한 크기가 서로 다름");
		}
		// Presence rules are checked only after the whole tree is walked, since the required tags
		// may appear in any order.
		verifyTagTable();
		return assertion;
	}
	
	/**
	 * TLV tag가 들어있는 바이너리 버퍼 단위별로 decoding.<br>
	 * tag가 composite tag가 아닌 primitive tag일 경우, {@link RegAssertion}의 field에 set한 후 count int 값을 리턴
	 * @param assertion {@link RegAssertion} 객체
	 * @param data 디코딩할 바이너리 버퍼
	 * @param offset 바이너리 버퍼 내에서 디코딩할 시작 위치
	 * @param parentTag
	 * @return 디코딩된 바이트 수(TLV 헤더 크기 포함)
	 * @throws AuthException
	 */
	private int decode(RegAssertion assertion, byte[] data, int offset, short parentTag) throws AuthException {
		// Checks that a full header fits at offset before the tag is read; the per-tag methods
		// then check the value length through readValueLength.
		if (offset < 0 || offset + 4 > data.length) {
			throw new AuthException("TLV 헤더가 버퍼 범위를 벗어남");
		}
		short tag = MetadataParser.readTag(data, offset);
		int decode_len = 0;
		// Composite tags carry nested records and primitive tags carry raw values;
		// Tags.isCompositeTag decides which set of cases applies.
		if (Tags.isCompositeTag(tag)) {
			switch ((int)tag) {
				case 15875: // Tag_UAFV1_KRD
					decode_len = decodeKRD(assertion, data, offset, parentTag);
					break;
				case 15879: // Tag_Attestation_Basic_Full
					decode_len = decodeAttestationFull(assertion, data, offset, parentTag);
					break;
				case 15880: // Tag_Attestation_Basic_Surrogate
					decode_len = decodeAttestationSurrogate(assertion, data, offset, parentTag);
					break;
				case 15889: // Critical extension
					throw new AuthException("unknown Critical Extension");
				// A non-critical extension is skipped whole, as header plus value length, without
				// looking inside it or setting any table entry.
				case 15890: // extension
					short ext_len = readValueLength(data, offset);
					decode_len = 4 + ext_len;
					break;
				// Tags not listed here go to decodeUnknwonTag, which skips them unless Tags marks
				// them critical.
				default: {
					short unknownLen = readValueLength(data, offset);
					decode_len = decodeUnknwonTag(tag, unknownLen);
				}	
			}
		} else {
			switch ((int)tag) {
				case 11787: // Tag_AAID
					decode_len = decodeAAID(assertion, data, offset, parentTag);
					break;
				case 11790: // Tag_Assertion_Info
					decode_len = decodeAssertion_Info(assertion, data, offset, parentTag);
					break;
				case 11786: // Tag_Final_Challenge
					decode_len = decodeFinal_Challenge(assertion, data, offset, parentTag);
					break;
				case 11785: // Tag_KeyId
					decode_len = decodeKeyId(assertion, data, offset, parentTag);
					break;
				case 11789: // Tag_Counters
					decode_len = decodeCounters(assertion, data, offset, parentTag);
					break;
				case 11788: // Tag_Pub_Key
					decode_len = decodePub_Key(assertion, data, offset, parentTag);
					break;
				case 11782: // Tag_Signature
					decode_len = decodeSignature(assertion, data, offset, parentTag);
					break;
				case 11781: // Tag_Attestation_Cert
					decode_len = decodeCertificates(assertion, data, offset, parentTag);
					break;
                default: {
                    short unknownLen = readValueLength(data, offset);
                    decode_len = decodeUnknwonTag(tag, unknownLen);
                }
			}
		}
		
		// The returned count includes the 4-byte header in every case, which lets callers step to
		// the next sibling by adding it to their offset.
		return decode_len;
	}
	
	/**
	 * Tag_AAID TLV를 디코딩.
	 * <ul>
	 * <li>최초의 Tag_AAID가 디코딩될 경우에만 성공.</li>
	 * <li>parent tag가 Tag_UAFV1_KRD여야 성공.</li>
	 * <li>value 길이가 9여야(AAID 길이 9바이트) 성공.</li>
	 * </ul>
	 * @param assertion {@link RegAssertion} 객체
	 * @param data 디코딩할 바이너리 버퍼
	 * @param offset 디코딩할 TLV 시작 위치 
	 * @param parentTag 부모 태그 값
	 * @return 디코딩된 바이트 수(TLV 헤더 크기 포함)
	 * @throws AuthException
	 */
	private int decodeAAID(RegAssertion assertion, byte[] data, int offset, short parentTag) throws AuthException {
		// tagTable.get unboxes a Boolean; this works because initTagTable preloads every tag this
		// class checks with false.
		if (tagTable.get((short) 11787)) {
			throw new AuthException("TLV에 AAID 태그가 중복됨");
		}
		if (parentTag != 15875) {
			throw new AuthException("AAID 태그가 Tag_UAFV1_KRD 밖에 위치하고 있음");
		}
		// The value must be exactly 9 bytes; the copy starts after the 4-byte header.
		int len = readValueLength(data, offset);
		if (len != 9) {
			throw new AuthException("AAID의 길이가 9가 아님");
		}
		assertion.setAAID(MetadataParser.subArray(data, offset + 4, len));
		tagTable.put((short) 11787, true);
		return len + 4;
	}
	
	/**
	 * Tag_Assertion_Info TLV를 디코딩.
	 * <ul>
	 * <li>최초의 Tag_Assertion_Info가 디코딩될 경우에만 성공.</li>
	 * <li>parent tag가 Tag_UAFV1_KRD여야 성공.</li>
	 * <li>value 길이가 7여야(바이너리 버퍼 값 기준) 성공.</li>
	 * </ul>
	 * @param assertion {@link RegAssertion} 객체
	 * @param data 디코딩할 바이너리 버퍼
	 * @param offset 디코딩할 TLV 시작 위치 
	 * @param parentTag 부모 태그 값
	 * @return 디코딩된 바이트 수(TLV 헤더 크기 포함)
	 * @throws AuthException
	 */
	private int decodeAssertion_Info(RegAssertion assertion, byte[] data, int offset, short parentTag) throws AuthException {
		if (tagTable.get((short) 11790)) {
			throw new AuthException("TLV에 Tag_Assertion_Info 태그가 중복됨");
		}
		if (parentTag != 15875) {
			throw new AuthException("Tag_Assertion_Info 태그가 Tag_UAFV1_KRD 밖에 위치하고 있음");
		}
		int len = readValueLength(data, offset);
		
		// The seven value bytes are read as follows. A 16-bit authenticator version is at data
		// offset +4 and a one-byte authentication mode at +6. A 16-bit signature algorithm and
		// encoding is at +7 and a 16-bit public key algorithm and encoding at +9. The last read
		// ends at +10, inside the 11-byte record.
		if (len != 7) {
			throw new AuthException("Tag_Assertion_Info 태그의 길이가 7이 아님");
		}
		assertion.setAuthenticatorVersion(MetadataParser.readUint16(data, offset + 4));
		assertion.setAuthenticationMode(data[offset + 6]);
		assertion.setSignatureAlgAndEncoding(MetadataParser.readUint16(data, offset + 7));
		assertion.setPublicKeyAlgAndEncoding(MetadataParser.readUint16(data, offset + 9));
		tagTable.put((short) 11790, true);
		return len + 4;
	}
	
	/**
	 * Rejects the full attestation block if a surrogate block or an earlier full block was already
	 * seen, and requires it directly under the outer assertion. Its children are decoded with
	 * 15879 as parent, so that Tag_Signature and Tag_Attestation_Cert pass their parent checks.
	 */
	private int decodeAttestationFull(RegAssertion assertion, byte[] data, int offset, short parentTag) throws AuthException {
		if (tagTable.get((short) 15880)) {
			throw new AuthException("TLV에 Tag_Attestation_Basic_Full과 Tag_Attestation_Basic_Surrogate이 모두 있음");
		}
		if (tagTable.get((short) 15879)) {
			throw new AuthException("TLV에 Tag_Attestation_Basic_Full이 중복됨");
		}
		if (parentTag != 15873) {
			throw new AuthException("Tag_Attestation_Basic_Full 태그가 Tag_UAFV1_Reg_Assertion 밖에 위치하고 있음");
		}
		int value_len = readValueLength(data, offset);
		
		offset += 4;
		int decoded_len = 0;
		// Same walk as the outer loop, but bounded by this block's own declared length rather than
		// the whole assertion.
		do {
			int res = decode(assertion, data, offset, (short) 15879);
			decoded_len += res;
			offset += res;
		} while (decoded_len < value_len);
		
		if (decoded_len != value_len) {
			throw new AuthException("Tag_Attestation_Basic_Full TLV 버퍼의 크기와 디코딩한 전체 크기가 서로 다름");
		}
		// Marks the assertion as full attestation; the surrogate path sets the same flag to false.
		assertion.setAttestationBasicFull(true);
		tagTable.put((short) 15879, true);
		return value_len + 4;
	}
	
	/**
	 * Mirrors decodeAttestationFull for the surrogate block and shares its mutual-exclusion check.
	 * Children decoded here see 15880 as parent, which Tag_Signature accepts but
	 * Tag_Attestation_Cert does not.
	 */
	private int decodeAttestationSurrogate(RegAssertion assertion, byte[] data, int offset, short parentTag) throws AuthException {
		if (tagTable.get((short) 15879)) {
			throw new AuthException("TLV에 Tag_Attestation_Basic_Full과 Tag_Attestation_Basic_Surrogate이 모두 있음");
		}
		if (tagTable.get((short) 15880)) {
			throw new AuthException("TLV에 Tag_Attestation_Basic_Surrogate이 중복됨");
		}
		if (parentTag != 15873) {
			throw new AuthException("Tag_Attestation_Basic_Surrogate 태그가 Tag_UAFV1_Reg_Assertion 밖에 위치하고 있음");
		}
		int value_len = readValueLength(data, offset);
		
		offset += 4;
		int decoded_len = 0;
		do {
			int res = decode(assertion, data, offset, (short) 15880);
			decoded_len += res;
			offset += res;
		} while (decoded_len < value_len);
		
		if (decoded_len != value_len) {
			throw new AuthException("Tag_Attestation_Basic_Surrogate TLV 버퍼의 크기와 디코딩한 전체 크기가 서로 다름");
		}
		assertion.setAttestationBasicFull(false);
		tagTable.put((short) 15880, true);
		// After the check above, decoded_len equals value_len, so this returns the same total as
		// the full block does.
		return decoded_len + 4;
	}
	
	/**
	 * Reads one run of adjacent Tag_Attestation_Cert records in a single call and stores each
	 * value as one certificate, in order. The whole run is consumed here and the flag is set
	 * afterwards, so a certificate record that appears again after some other record is rejected
	 * as a duplicate.
	 */
	private int decodeCertificates(RegAssertion assertion, byte[] data, int offset, short parentTag) throws AuthException {
		if (tagTable.get((short) 11781)) {
			throw new AuthException("TLV에 Tag_Attestation_Cert 태그가 중복되어 있음");
		}
		if (parentTag != 15879) {
			throw new AuthException("Tag_Attestation_Cert 태그가 Tag_Attestation_Basic_Full 밖에 위치하고 있음");
		}
		
		// 연속된 Tag_Attestation_Cert TLV를 모두 읽음
		ArrayList<byte[]> certArray = new ArrayList<byte[]>();
		int cert_count = 0;
		int decoded_len = 0;
		// The first record's tag was already matched by the caller. After each record, the loop
		// continues only while another header fits in the buffer and carries the same tag.
		// Example: certificates of 300 and 200 bytes give cert_count 2 and a return of 304 + 204 =
		// 508, which the enclosing attestation loop adds to its count.
		do {
			int len = readValueLength(data, offset);
			certArray.add(MetadataParser.subArray(data, offset + 4, len));
			cert_count++;
			int res = len + 4;
			decoded_len += res;
			offset += res;
		} while (offset + 4 <= data.length && MetadataParser.readTag(data, offset) == 11781);
		
		// The array is sized from cert_count, so toArray fills it in list order.
		byte[][] certs = new byte[cert_count][];
        certArray.toArray(certs);
        assertion.setCertificates(certs);
        tagTable.put((short) 11781, true);
		return decoded_len;
	}
	
	private int decodeCounters(RegAssertion assertion, byte[] data, int offset, short parentTag) throws AuthException {
		if (tagTable.get((short) 11789)) {
			throw new AuthException("TLV에 Tag_Counters 태그가 중복되어 있음");
		}
		if (parentTag != 15875) {
			throw new AuthException("Tag_Counters 태그가 Tag_UAFV1_KRD 밖에 위치하고 있음");
		}
		// The eight bytes hold two 32-bit values: the sign counter at data offset +4 and the
		// registration counter at +8.
		int len = (int)readValueLength(data, offset);
		if (len != 8) {
			throw new AuthException("Tag_Counters 태그의 길이가 8이 아님");
		}
		assertion.setSignCounter(MetadataParser.readUint32(data, offset + 4));
		assertion.setRegCounter(MetadataParser.readUint32(data, offset + 8));
		tagTable.put((short) 11789, true);
		return len + 4;
	}
	
	private int decodeFinal_Challenge(RegAssertion assertion, byte[] data, int offset, short parentTag) throws AuthException {
		if (tagTable.get((short) 11786)) {
			throw new AuthException("TLV에 Tag_Final_Challenge 태그가 중복되어 있음");
		}
		if (parentTag != 15875) {
			throw new AuthException("Tag_Final_Challenge 태그가 Tag_UAFV1_KRD 밖에 위치하고 있음");
		}
		// Unlike AAID, the challenge, key ID, public key and signature methods take any value
		// length that readValueLength accepts, zero included.
		int len = readValueLength(data, offset);
		assertion.setFinalChallenge(MetadataParser.subArray(data, offset + 4, len));
		tagTable.put((short) 11786, true);
		return len + 4;
	}
	
	/**
	 * Decodes the KRD block, which must sit directly under the outer assertion. It passes 15875 as
	 * parent, so that AAID, assertion info, final challenge, key ID, counters and public key pass
	 * their parent checks.
	 */
	private int decodeKRD(RegAssertion assertion, byte[] data, int offset, short parentTag) throws AuthException {
		if (tagTable.get((short) 15875)) {
			throw new AuthException("TLV에 Tag_UAFV1_KRD 태그가 중복되어 있음");
		}
		if (parentTag != 15873) {
			throw new AuthException("Tag_UAFV1_KRD 태그가 Tag_UAFV1_Reg_Assertion 밖에 위치하고 있음");
		}
		
		int value_len = readValueLength(data, offset);
		int decoded_len = 0;
		offset += 4;
		do {
			int next_decode = decode(assertion, data, offset, (short) 15875);
			offset += next_decode;
			decoded_len += next_decode;
		} while (decoded_len < value_len);
		
		if (value_len != decoded_len) {
			throw new AuthException("Tag_UAFV1_KRD의 길이와 실제 디코딩한 크기가 서로 다름");
		}
		// After the loop, offset points just past the block, so subtracting decoded_len and the
		// 4-byte header gives its start. Example: a KRD at offset 4 with value length 100 ends at
		// 108, and 108 - 100 - 4 = 4, so 104 bytes from offset 4 are stored.
		tagTable.put((short) 15875, true);
		// KRD는 TLV 헤더를 포함한 전체 버퍼를 저장
		assertion.setKRD(MetadataParser.subArray(data, offset - decoded_len - 4, 4 + value_len));
		return 4 + value_len;
	}
	
	private int decodeKeyId(RegAssertion assertion, byte[] data, int offset, short parentTag) throws AuthException {
		if (tagTable.get((short) 11785)) {
			throw new AuthException("TLV에 Tag_KeyId 태그가 중복되어 있음");
		}
		if (parentTag != 15875) {
			throw new AuthException("Tag_KeyId 태그가 Tag_UAFV1_KRD 밖에 위치하고 있음");
		}
		int len = readValueLength(data, offset);
		assertion.setKeyId(MetadataParser.subArray(data, offset + 4, len));
		tagTable.put((short) 11785, true);
		return len + 4;
	}
	
	private int decodePub_Key(RegAssertion assertion, byte[] data, int offset, short parentTag) throws AuthException {
		if (tagTable.get((short) 11788)) {
			throw new AuthException("TLV에 Tag_Pub_Key 태그가 중복되어 있음");
		}
		if (parentTag != 15875) {
			throw new AuthException("Tag_Pub_Key 태그가 Tag_UAFV1_KRD 밖에 위치하고 있음");
		}
		int len = readValueLength(data, offset);
		assertion.setPublicKey(MetadataParser.subArray(data, offset + 4, len));
		tagTable.put((short) 11788, true);
		return len + 4;
	}
	
	private int decodeSignature(RegAssertion assertion, byte[] data, int offset, short parentTag) throws AuthException {
		if (tagTable.get((short) 11782)) {
			throw new AuthException("TLV에 Tag_Signature 태그가 중복되어 있음");
		}
		// A signature is accepted only inside one of the two attestation blocks, so one inside KRD
		// or at the outer level fails.
		if (parentTag != 15879 && parentTag != 15880) {
			throw new AuthException("Tag_Signature 태그가 Attestation 태그 밖에 위치하고 있음");
		}
		int len = readValueLength(data, offset);
		assertion.setSignature(MetadataParser.subArray(data, offset + 4, len));
		tagTable.put((short) 11782, true);
		return len + 4;
	}
	
	/**
	 * The length was already checked by readValueLength in the caller, so the returned skip size
	 * stays within the buffer.
	 */
	private int decodeUnknwonTag(short unknownTag, short unknownLen) throws AuthException {
		if (Tags.isCriticalTag(unknownTag)) 
			throw new AuthException("Unknown 태그 (" + unknownTag + ")가 Critical임");
		return (int)unknownLen + 4;
	}
	
	private short readValueLength(byte[] data, int offset) throws AuthException {
		if (offset < 0 || offset + 4 > data.length) {
			throw new AuthException("TLV 헤더가 버퍼 범위를 벗어남");
		}
		// The length sits right after the 2-byte tag, at offset + 2.
		short len = MetadataParser.readLength(data, offset + 2);
		// Rejects a negative length or one larger than the bytes left after the header. Example:
		// with a 50-byte buffer and offset 10, at most 36 value bytes are allowed.
		if (len < 0 || len > data.length - offset - 4) {
			throw new AuthException("TLV 길이가 버퍼 범위를 벗어남");
		}
		return len;
	}
	
	/**
	 * Gives each tag the decode methods check a false entry, so both the duplicate checks and
	 * verifyTagTable can unbox without meeting a null.
	 */
	private void initTagTable() {
		tagTable = new Hashtable<Short, Boolean>();
		tagTable.put((short) 15875, false);
		tagTable.put((short) 11787, false);
		tagTable.put((short) 11790, false);
		tagTable.put((short) 11786, false);
		tagTable.put((short) 11785, false);
		tagTable.put((short) 11789, false);
		tagTable.put((short) 11788, false);
		tagTable.put((short) 15879, false);
		tagTable.put((short) 11782, false);
		tagTable.put((short) 15880, false);
		tagTable.put((short) 11781, false);
	}
	
	private void verifyTagTable() throws AuthException {
		if (!tagTable.get((short) 15875)) {
			throw new AuthException("디코딩된 TLV 버퍼에 Tag_UAFV1_KRD가 없음");
		}
		if (!tagTable.get((short) 11787)) {
			throw new AuthException("디코딩된 TLV 버퍼에 Tag_AAID가 없음");
		}
		if (!tagTable.get((short) 11790)) {
			throw new AuthException("디코딩된 TLV 버퍼에 Tag_Assertion_Info가 없음");
		}
		if (!tagTable.get((short) 11786)) {
			throw new AuthException("디코딩된 TLV 버퍼에 Tag_Final_Challenge가 없음");
		}
		if (!tagTable.get((short) 11785)) {
			throw new AuthException("디코딩된 TLV 버퍼에 Tag_KeyId가 없음");
		}
		if (!tagTable.get((short) 11789)) {
			throw new AuthException("디코딩된 TLV 버퍼에 Tag_Counters가 없음");
		}
		if (!tagTable.get((short) 11788)) {
			throw new AuthException("디코딩된 TLV 버퍼에 Tag_Pub_Key가 없음");
		}
		if (!tagTable.get((short) 11782)) {
			throw new AuthException("디코딩된 TLV 버퍼에 Tag_Signature가 없음");
		}
		// At least one attestation block is required; both cannot be present, because the
		// attestation decoders reject the second one.
		if (!tagTable.get((short) 15879) && !tagTable.get((short) 15880)) {
			throw new AuthException("디코딩된 TLV 버퍼에 Tag_Attestation_Basic_Full와 Tag_Attestation_Basic_Surrogate 둘 다 없음");
		}
		// A full block must carry certificates, while a surrogate block must not.
		if ((tagTable.get((short) 15879) && !tagTable.get((short) 11781))) {
			throw new AuthException("디코딩된 TLV 버퍼에 Tag_Attestation_Cert가 없음");
		}
		if ((tagTable.get((short) 15880) && tagTable.get((short) 11781))) {
			throw new AuthException("Attestation Basic Surrogate인 TLV 버퍼에 Tag_Attestation_Cert가 있음");
		}
		
	}
}
