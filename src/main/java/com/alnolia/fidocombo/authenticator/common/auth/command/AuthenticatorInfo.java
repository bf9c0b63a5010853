/*
 * Converts an authenticator-information record between its object form and a nested
 * tag-length-value byte layout. decode walks the bytes front to back with one running offset,
 * checking each expected tag and fixed length in turn and filling fields through the setters.
 * encode does the reverse: it first calls calcTLVSize, which runs checkFieldsValid and adds up the
 * same pieces, then writes into an array of exactly that size. The fields are shared state between
 * the setters, checkFieldsValid, calcTLVSize and encode, so the sizes counted in calcTLVSize must
 * match what encode writes. Format errors and out-of-range reads come out as AuthException.
 */
package com.alnolia.fidocombo.authenticator.common.auth.command;

import com.alnolia.fido.uaf.auth.common.AuthException;
import com.alnolia.fidocombo.authenticator.common.auth.utility.ByteHelper;
import com.alnolia.fidocombo.authenticator.common.auth.utility.TLVHelper;
import com.alnolia.fidocombo.fidoclient.util.CustomLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Authenticator의 정보를 담은 구조체를 나타낸다.
 */
public class AuthenticatorInfo {
    private static final String TAG = "AuthenticatorInfo";

    /**
     * Every field starts as null, and the boxed and array types let null mean "not set";
     * checkFieldsValid rejects null for every field except displayContentType and pNGs.
     */
    private Byte authenticatorIndex = null;
    /**
     * Must hold exactly 9 bytes: decode rejects any other AAID length, and checkFieldsValid does
     * the same before encoding.
     */
    private byte[] AAID = null;
    private Short authenticatorType = null;
    private Byte maxKeyHandles = null;
    private Integer userVerification = null;
    private Short keyProtection = null;
    private Short matcherProtection = null;
    private Short tCDisplay = null;
    private Short authenticationAlg = null;
    /**
     * Optional; when null, calcTLVSize and encode leave its TLV out entirely.
     */
    private byte[] displayContentType = null;
    /**
     * Optional PNG entries; each is encoded as its own complete TLV, so several can appear back to
     * back in the output.
     */
    private PNGInfo[] pNGs = null;
    private byte[] assertionScheme = null;
    /**
     * Each element becomes one separate attestation-type TLV with a 2-byte value.
     */
    private Short[] attestationType = null;

    /**
     * Parses the outer TLV and requires its children in a fixed order: index, AAID, metadata, then
     * the optional display content type and PNG entries, then the assertion scheme and one or more
     * attestation types. Throws AuthException on null input, an unexpected tag, a wrong fixed
     * length, leftover bytes or any read past the array.
     */
    public static AuthenticatorInfo decode(byte[] tlvObj) throws AuthException {
        AuthenticatorInfo info = null;

        try {
            info = new AuthenticatorInfo();

            // Checked inside the try, so null input is reported as AuthException before any byte
            // is read.
            if (tlvObj == null) {
                CustomLog.e("FIDO", "AuthenticatorInfo TLV가 null임");
                throw new AuthException("AuthenticatorInfo TLV가 null임");
            }

            // Tag_Authenticator_Info
            if (TLVHelper.getTag(tlvObj, 0) != 14353) {
                CustomLog.e("FIDO", "첫번째 태그가 Tag_Authenticator_Info 가 아님");
                throw new AuthException("첫번째 태그가 Tag_Authenticator_Info 가 아님");
            }

            // The outer length counts only the value, so the whole array must be 4 bytes longer to
            // hold the tag and length fields; for example, a 59-byte array needs a length field of
            // 55.
            final int SIZE_TAG_AI_LEN = TLVHelper.getLength(tlvObj, 2);

            if ((4 + SIZE_TAG_AI_LEN) != tlvObj.length) {
                CustomLog.e("FIDO", "TLV 길이가 잘 못됨");
                throw new AuthException("TLV 길이가 잘 못됨");
            }

            // Single running offset shared by every block below; each block moves it past exactly
            // what it consumed, so after the three mandatory blocks it stands at 4 + 5 + 13 + 19 =
            // 41.
            int index = 4;

            // Authenticator Index
            {
                // Each mandatory block checks its tag, then its fixed length, before reading the
                // value.
                if (TLVHelper.getTag(tlvObj, index) != 10253) {
                    CustomLog.e("FIDO", "태그가 Tag_Authenticator_Index가 아님");
                    throw new AuthException("태그가 Tag_Authenticator_Index가 아님");
                }

                // Skip the tag; the length field follows it.
                index += 2;

                final int LEN = TLVHelper.getLength(tlvObj, index);

                if (LEN != 1) {
                    CustomLog.e("FIDO", "Tag_Authenticator_Index 길이가 1이 아님");
                    throw new AuthException("Tag_Authenticator_Index 길이가 1이 아님");
                }

                index += 2;

                // The single value byte is stored as it is.
                info.setAuthenticatorIndex(tlvObj[index]);

                index++;
            }

            // Tag_AAID
            {
                // The AAID block follows directly; its length field must be 9.
                if (TLVHelper.getTag(tlvObj, index) != 11787) {
                    CustomLog.e("FIDO", "태그가 Tag_AAID가 아님");
                    throw new AuthException("태그가 Tag_AAID가 아님");
                }

                index += 2;
                int aaid_len = TLVHelper.getLength(tlvObj, index);

                if (aaid_len != 9) {
                    CustomLog.e("FIDO", "Tag_AAID 길이가 9가 아님");
                    throw new AuthException("Tag_AAID 길이가 9가 아님");
                }

                index += 2;

                // Copies the 9 value bytes at the current offset.
                info.setAAID(TLVHelper.getValue(tlvObj, index, aaid_len));

                index += aaid_len; // aaid_len 만큼 더 이동해서 읽어서 설정한다.
            }

            // Tag_Authenticator_Metadata
            {
                if (TLVHelper.getTag(tlvObj, index) != 10249) {
                    CustomLog.e("FIDO", "태그가 Tag_Authenticator_Metadata가 아님");
                    throw new AuthException("태그가 Tag_Authenticator_Metadata가 아님");
                }

                index += 2;

                // Metadata has no inner tags, so its fields are read by position; the fixed total
                // of 15 bytes (2+1+4+2+2+2+2) must match the reads below.
                int LEN = TLVHelper.getLength(tlvObj, index);

                if (LEN != 15) {
                    CustomLog.e("FIDO", "Tag_Authenticator_Metadata 길이가 15가 아님");
                    throw new AuthException("Tag_Authenticator_Metadata 길이가 15가 아님");
                }

                index += 2;

                // Authenticator Type
                info.setAuthenticatorType(TLVHelper.getShortValue(tlvObj, index));
                index += 2;

                // Max Key Handles
                info.setMaxKeyHandles(tlvObj[index]);
                index++;

                // User Verification
                info.setUserVerification(TLVHelper.getIntValue(tlvObj, index));
                // User verification takes 4 bytes, unlike the 2-byte fields around it.
                index += 4;

                // Key Protection
                info.setKeyProtection(TLVHelper.getShortValue(tlvObj, index));
                index += 2;

                // Matcher Protection
                info.setMatcherProtection(TLVHelper.getShortValue(tlvObj, index));
                index += 2;

                // transaction confirmation display
                info.setTCDisplay(TLVHelper.getShortValue(tlvObj, index));
                index += 2;

                // authentication algorithm
                info.setAuthenticationAlg(TLVHelper.getShortValue(tlvObj, index));
                index += 2;
            }

            // NOTE: 지금부터는 optional한 필드들이다
            int tag = TLVHelper.getTag(tlvObj, index);

            // display content type
            if (tag == 10252) {
                // Optional display content type: skip the tag, then take the following field as
                // the length of the variable-size value.
                index += 2;

                int LEN = TLVHelper.getTag(tlvObj, index);

                index += 2;

                info.setDisplayContentType(TLVHelper.getValue(tlvObj, index, LEN));
                index += LEN;

                // Look at the next tag so the PNG and assertion-scheme checks see the field that
                // follows.
                tag = TLVHelper.getTag(tlvObj, index);
            }

            // PNG Characteristics 담기
            if (tag == 10251) {
                // Collects consecutive PNG entries; the loop continues while the next tag is again
                // the PNG tag.
                List<PNGInfo> list = new ArrayList<>();

                do {
                    int LEN = TLVHelper.getTag(tlvObj, index + 2);

                    // Each entry goes to PNGInfo.decode whole, tag and length included, hence the
                    // 4 extra bytes: a 20-byte value gives a 24-byte slice.
                    final int TOTAL_LEN = LEN + 4;

                    list.add(PNGInfo.decode(ByteHelper.copyByteArray(tlvObj, index, TOTAL_LEN)));
                    index += TOTAL_LEN;

                    tag = TLVHelper.getTag(tlvObj, index);
                } while (tag == 10251);

                // pNGs stays null when no PNG tag appears.
                info.setPNGs(list.toArray(new PNGInfo[0]));
            }

            // assertion scheme
            if (tag == 10250) {
                // The assertion scheme is mandatory and must follow any optional fields, so any
                // other tag at this point fails.
                index += 2;
                int LEN = TLVHelper.getTag(tlvObj, index);

                index += 2;
                info.setAssertionScheme(TLVHelper.getValue(tlvObj, index, LEN));
                index += LEN;
            } else {
                CustomLog.e("FIDO", "태그가 Tag_Assertion_Scheme이 아님");
                throw new AuthException("태그가 Tag_Assertion_Scheme이 아님");
            }

            // attestation type
            {

                // At least one attestation type is required.
                if (TLVHelper.getTag(tlvObj, index) != 10247) {
                    CustomLog.e("FIDO", "태그가 Tag_Attestation_Type이 아님");
                    throw new AuthException("태그가 Tag_Attestation_Type이 아님");
                }

                List<Short> list = new ArrayList<>();

                // The loop stops at the end of the array or at any other tag; the end is tested
                // first, so the tag lookup never reads past the last byte.
                do {
                    final int LEN = TLVHelper.getTag(tlvObj, index + 2);
                    // Only the first two value bytes are read as the type, but the offset moves by
                    // the declared length.
                    index += 4; // 태그와 길이 값만큼 이동

                    list.add(TLVHelper.getShortValue(tlvObj, index));
                    index += LEN;
                } while (index != tlvObj.length && TLVHelper.getTag(tlvObj, index) == 10247);

                info.setAttestationType(list.toArray(new Short[0]));
            }

            if (index != tlvObj.length) {
                // 이런 경우는 있을 수 없지만 길이값이 이상하게 날라 왔을 수도 있으니 예외 처리를 한다.
                CustomLog.e("FIDO", "AuthenticatorInfo TLV 크기와 실제 디코딩된 크기가 서로 틀림");
                throw new AuthException("AuthenticatorInfo TLV 크기와 실제 디코딩된 크기가 서로 틀림");
            }
        } catch (IndexOutOfBoundsException e) {
            // Turns any out-of-range read, such as a length field that points past the array, into
            // the same AuthException used for format errors.
            CustomLog.e("FIDO", "AuthenticatorInfo TLV을 넘어서는 위치를 디코딩하려 함");
            throw new AuthException("AuthenticatorInfo TLV을 넘어서는 위치를 디코딩하려 함");
        }

        return info;
    }

    /**
     * Returns the total encoded size, header included, by adding the same pieces encode writes.
     * With an 8-byte assertion scheme, one attestation type and no optional fields this is 41 + 12
     * + 6 = 59. Runs checkFieldsValid first, so it throws AuthException when a required field is
     * unset.
     */
    public short calcTLVSize() throws AuthException {
        // 필드값 검증먼저 수행하고 TLV의 길이를 구한다
        checkFieldsValid();

        // 전체 길이에 대한 Tag와 Length
        short tlvSize = 2;
        tlvSize += 2;

        // Index
        tlvSize += 2;
        tlvSize += 2;
        tlvSize++; // Authenticator Index는 1바이트

        // AAID
        tlvSize += 2;
        tlvSize += 2;
        tlvSize += AAID.length; // AAID는 9바이트

        // Metadata는 무조건 있을 수 밖에 없다
        tlvSize += 2;
        tlvSize += 2;
        tlvSize += 2; // authenticator type
        tlvSize += 1; // max key handles
        tlvSize += 4; // user verification
        tlvSize += 2; // key protection
        tlvSize += 2; // matcher protection
        tlvSize += 2; // tc display
        tlvSize += 2; // authentication algorithm

        // Display Content Type
        if (displayContentType != null) {
            tlvSize += 2;
            tlvSize += 2;
            tlvSize += displayContentType.length;
        }

        // PNG Characteristics
        if (pNGs != null) {
            // Each PNG entry counts its own tag and length plus PNGInfo.calcVSize, which must
            // equal the length of what PNGInfo.encode returns, or the final size check in encode
            // fails.
            for (int i = 0; i < pNGs.length; i++) {
                tlvSize += 2;
                tlvSize += 2;
                tlvSize += pNGs[i].calcVSize();
            }
        }

        // Assertion Scheme
        tlvSize += 2;
        tlvSize += 2;
        tlvSize += assertionScheme.length;

        // Attestation Type
        for (int i = 0; i < attestationType.length; i++) {
            // Every attestation type costs 6 bytes: tag, length and a 2-byte value.
            tlvSize += 2;
            tlvSize += 2;
            tlvSize += 2;
        }

        return tlvSize;
    }

    /**
     * Checks that every required field is set and that AAID is 9 bytes long; displayContentType
     * and pNGs may be null. Returns true or throws AuthException for the first failing field, in
     * the order checked.
     */
    public boolean checkFieldsValid() throws AuthException {
        if (authenticatorIndex == null) {
            CustomLog.e("FIDO", "authenticatorIndex이 null임");
            throw new AuthException("authenticatorIndex가 없음");
        }

        if (AAID == null || AAID.length != 9) {
            CustomLog.e("FIDO", "AAID가 null이거나 길이가 9가 아님");
            throw new AuthException("AAID가 null이거나 길이가 9가 아님");
        }

        if (authenticatorType == null) {
            CustomLog.e("FIDO", "authenticatorType이 null임");
            throw new AuthException("authenticatorType이 null임");
        }

        if (maxKeyHandles == null) {
            CustomLog.e("FIDO", "maxKeyHandles이 null임");
            throw new AuthException("maxKeyHandles이 null임");
        }

        if (userVerification == null) {
            CustomLog.e("FIDO", "userVerification이 null임");
            throw new AuthException("userVerification이 null임");
        }

        if (keyProtection == null) {
            CustomLog.e("FIDO", "keyProtection이 null임");
            throw new AuthException("keyProtection이 null임");
        }

        if (matcherProtection == null) {
            CustomLog.e("FIDO", "matcherProtection이 null임");
            throw new AuthException("matcherProtection이 null임");
        }

        if (tCDisplay == null) {
            CustomLog.e("FIDO", "tCDisplay가 null임");
            throw new AuthException("tCDisplay가 null임");
        }

        if (authenticationAlg == null) {
            CustomLog.e("FIDO", "authenticationAlg이 null임");
            throw new AuthException("authenticationAlg이 null임");
        }

        if (assertionScheme == null) {
            CustomLog.e("FIDO", "assertionScheme이 null임");
            throw new AuthException("assertionScheme이 null임");
        }

        if (attestationType == null) {
            CustomLog.e("FIDO", "attestationType이 null임");
            throw new AuthException("attestationType이 null임");
        }

        return true;
    }

    /**
     * Writes the fields in the order decode reads them, into an array sized by calcTLVSize.
     * Because calcTLVSize validates first, the required fields unboxed below are never null here.
     */
    public byte[] encode() throws AuthException {
        final short TAG_LEN = calcTLVSize();
        byte[] byteTLV = new byte[TAG_LEN];
        int index = 0;

        TLVHelper.setTag((short) 14353, byteTLV, index);
        index += 2;
        // The outer length leaves out its own 4-byte tag and length header.
        TLVHelper.setLength((short) (TAG_LEN - 4), byteTLV, index);
        index += 2;

        // Authenticator Index
        TLVHelper.setTag((short) 10253, byteTLV, index);
        index += 2;
        TLVHelper.setLength((short) 1, byteTLV, index);
        index += 2;
        byteTLV[index] = authenticatorIndex.byteValue();

        // AAID
        index++;

        TLVHelper.setTag((short) 11787, byteTLV, index);
        index += 2;
        TLVHelper.setLength((short) AAID.length, byteTLV, index);
        index += 2;
        TLVHelper.setValue(AAID, byteTLV, index);
        index += AAID.length;

        // Metadata
        TLVHelper.setTag((short) 10249, byteTLV, index);
        index += 2;
        // Fixed 15, the sum of the seven metadata fields written next.
        TLVHelper.setLength((short) 15, byteTLV, index);
        index += 2;

        TLVHelper.setShortValue(authenticatorType, byteTLV, index);
        index += 2;

        // Unboxed to a single byte.
        byteTLV[index] = maxKeyHandles;
        index += 1;

        TLVHelper.setIntValue(userVerification, byteTLV, index);
        index += 4;

        TLVHelper.setShortValue(keyProtection, byteTLV, index);
        index += 2;

        TLVHelper.setShortValue(matcherProtection, byteTLV, index);
        index += 2;

        TLVHelper.setShortValue(tCDisplay, byteTLV, index);
        index += 2;

        TLVHelper.setShortValue(authenticationAlg, byteTLV, index);
        index += 2;

        // Display Content Type
        // optional 값이므로 있을 때만 처리하면 된다.
        if (displayContentType != null) {
            TLVHelper.setTag((short) 10252, byteTLV, index);
            index += 2;
            TLVHelper.setLength((short) displayContentType.length, byteTLV, index);
            index += 2;
            TLVHelper.setValue(displayContentType, byteTLV, index);
            index += displayContentType.length;
        }

        // PNG Characteristics
        if (pNGs != null) {
            byte[] png = null;

            for (int i = 0; i < pNGs.length; i++) {
                // PNGInfo.encode returns a full TLV with its own tag and length, so it is copied
                // as it is, with no header added here.
                png = pNGs[i].encode();
                TLVHelper.setValue(png, byteTLV, index);
                index += png.length;
            }
        }

        // Assertion Scheme
        TLVHelper.setTag((short) 10250, byteTLV, index);
        index += 2;
        TLVHelper.setLength((short) assertionScheme.length, byteTLV, index);
        index += 2;
        TLVHelper.setValue(assertionScheme, byteTLV, index);
        index += assertionScheme.length;

        // attestation type
        final short SIZE_TAGKEY_AND_FIELD_LEN = 2 + 2;

        // Each attestation type gets its own 6-byte TLV: tag, length and value go at offsets 0, 2
        // and 4 from index, and then index moves by 6.
        for (int i = 0; i < attestationType.length; i++) {
            TLVHelper.setTag((short) 10247, byteTLV, index);
            TLVHelper.setLength((short) 2, byteTLV, index + 2);
            TLVHelper.setShortValue(attestationType[i], byteTLV, index + SIZE_TAGKEY_AND_FIELD_LEN);
            index += SIZE_TAGKEY_AND_FIELD_LEN + 2;
        }

        // Catches any mismatch between calcTLVSize and the writes above, for example a PNG entry
        // that encodes to a size other than the one counted for it.
        if (index != TAG_LEN) {
            throw new AuthException("AuthenticatorInfo 인코딩 TLV의 크기와 인코딩 요소들의 크기 합이 서로 다름");
        }

        return byteTLV;
    }

    /**
     * The getters return the stored references, not copies, so changing a returned array changes
     * what encode writes later.
     */
    public byte[] getAAID() {
        return AAID;
    }

    public byte[] getAssertionScheme() {
        return assertionScheme;
    }

    public Short[] getAttestationType() {
        return attestationType;
    }

    public Short getAuthenticationAlg() {
        return authenticationAlg;
    }

    public Byte getAuthenticatorIndex() {
        return authenticatorIndex;
    }

    public Short getAuthenticatorType() {
        return authenticatorType;
    }

    public byte[] getDisplayContentType() {
        return displayContentType;
    }

    public Short getKeyProtection() {
        return keyProtection;
    }

    public Short getMatcherProtection() {
        return matcherProtection;
    }

    public Byte getMaxKeyHandles() {
        return maxKeyHandles;
    }

    public PNGInfo[] getPNGInfos() {
        return pNGs;
    }

    public Short getTCDisplay() {
        return tCDisplay;
    }

    public Integer getUserVerification() {
        return userVerification;
    }

    /**
     * The setters store the given reference without checking it; validation happens only in
     * checkFieldsValid at encode time and in decode.
     */
    public void setAAID(byte[] aAID) {
        AAID = aAID;
    }

    public void setAssertionScheme(byte[] assertionScheme) {
        this.assertionScheme = assertionScheme;
    }

    public void setAttestationType(Short[] attestationType) {
        this.attestationType = attestationType;
    }

    public void setAuthenticationAlg(Short authenticationAlg) {
        this.authenticationAlg = authenticationAlg;
    }

    public void setAuthenticatorIndex(Byte authenticatorIndex) {
        this.authenticatorIndex = authenticatorIndex;
    }

    public void setAuthenticatorType(Short authenticatorType) {
        this.authenticatorType = authenticatorType;
    }

    public void setDisplayContentType(byte[] displayContentType) {
        this.displayContentType = displayContentType;
    }

    public void setKeyProtection(Short keyProtection) {
        this.keyProtection = keyProtection;
    }

    public void setMatcherProtection(Short matcherProtection) {
        this.matcherProtection = matcherProtection;
    }

    public void setMaxKeyHandles(Byte maxKeyHandles) {
        this.maxKeyHandles = maxKeyHandles;
    }

    public void setPNGs(PNGInfo[] pNGs) {
        this.pNGs = pNGs;
    }

    public void setTCDisplay(Short tCDisplay) {
        this.tCDisplay = tCDisplay;
    }

    public void setUserVerification(Integer userVerification) {
        this.userVerification = userVerification;
    }

    @Override
    public String toString() {
        // Arrays.toString prints null for an unset array, so absent optional fields show as null.
        StringBuilder builder = new StringBuilder();
        builder.append("AuthenticatorInfo [authenticatorIndex=");
        builder.append(authenticatorIndex);
        builder.append(", AAID=");
        builder.append(Arrays.toString(AAID));
        builder.append(", authenticatorType=");
        builder.append(authenticatorType);
        builder.append(", maxKeyHandles=");
        builder.append(maxKeyHandles);
        builder.append(", userVerification=");
        builder.append(userVerification);
        builder.append(", keyProtection=");
        builder.append(keyProtection);
        builder.append(", matcherProtection=");
        builder.append(matcherProtection);
        builder.append(", transactionConfirmationDisplay=");
        builder.append(tCDisplay);
        builder.append(", authenticationAlg=");
        builder.append(authenticationAlg);
        builder.append(", displayContentType=");
        builder.append(Arrays.toString(displayContentType));
        builder.append(", displayPngCharacteristics=");
        builder.append(Arrays.toString(pNGs));
        builder.append(", assertionScheme=");
        builder.append(Arrays.toString(assertionScheme));
        builder.append(", attestationType=");
        builder.append(Arrays.toString(attestationType));
        builder.append("]");
        return builder.toString();
    }
}
