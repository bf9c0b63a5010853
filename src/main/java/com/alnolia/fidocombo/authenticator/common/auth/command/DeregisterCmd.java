/*
 * Holds the fields of a deregister command and converts them to and from TLV bytes: a 4-byte outer
 * header (tag 13316 plus a length covering the rest), then an authenticator index entry, an
 * optional app ID entry, a key ID entry and a KHAccessToken entry, each with its own 4-byte
 * tag-and-length header. decode reads a buffer in that fixed order and fills a new instance
 * through the setters. encode sizes its buffer with calcTLVSize, which first runs
 * checkFieldsValid, and then writes the same entries in the same order.
 */
package com.alnolia.fidocombo.authenticator.common.auth.command;

import androidx.appcompat.widget.l_2;

import com.alnolia.fido.uaf.auth.common.AuthException;
import com.alnolia.fidocombo.authenticator.common.auth.utility.TLVHelper;
import com.alnolia.fidocombo.fidoclient.util.CustomLog;

import java.util.Arrays;

public class DeregisterCmd {
    private static final String TAG = "DeregisterCmd";

    /**
     * The index is a boxed Byte so null can mean unset. checkFieldsValid rejects null here, for
     * keyId and for kHAccessToken, but appId may stay null and is then left out of the encoding.
     */
    private Byte authenticatorIndex;
    private byte[] appId;
    private byte[] keyId;
    private byte[] kHAccessToken;

    /**
     * idx always points at the next tag or length field. It advances by 2 for each header field
     * and by the value length after each value. Any read past the buffer end is caught at the
     * bottom and reported as an out-of-range decoding error.
     */
    public static DeregisterCmd decode(byte[] decTlvSrc) throws AuthException {
        short tag;
        short length;
        int idx;

        try {
            DeregisterCmd result = new DeregisterCmd();

            if (decTlvSrc == null) {
                CustomLog.e("FIDO", "디코딩할 TLV가 null임");
                throw new AuthException();
            }
            idx = 0;
            tag = TLVHelper.getTag(decTlvSrc, idx);
            // Tag_UAFV1_Deregister_Cmd
            if (tag != 13316) {
                CustomLog.e("FIDO", "첫번째 태그가 Tag_UAFV1_Deregister_Cmd가 아님");
                throw new AuthException("첫번째 태그가 Tag_UAFV1_Deregister_Cmd가 아님");
            }
            length = TLVHelper.getLength(decTlvSrc, idx += 2);
            // The outer length excludes its own 4-byte header, so an 81-byte buffer must declare
            // 77. Missing or extra bytes fail here.
            if ((length + 4) != decTlvSrc.length) {
                CustomLog.e("FIDO", "TLV의 길이 필드 값이 잘 못됨");
                throw new AuthException("TLV의 길이 필드 값이 잘 못됨");
            }

            // Authenticator Index
            tag = TLVHelper.getTag(decTlvSrc, idx += 2);
            if (tag != 10253) {
                CustomLog.e("FIDO", "태그가 Tag_Authenticator_Index가 아님");
                throw new AuthException("태그가 Tag_Authenticator_Index가 아님");
            }
            // Only a one-byte index is accepted, and that byte sits right after this length field.
            length = TLVHelper.getTag(decTlvSrc, idx += 2);
            if (length != 1) {
                CustomLog.e("FIDO", "Authenticator Index 길이가 1이 아님");
                throw new AuthException("Authenticator Index 길이가 1이 아님");
            }
            result.setAuthenticatorIndex(decTlvSrc[idx += 2]);

            // app id (optional)
            idx += length;
            // If the next tag is not the app ID tag, it is not consumed; the same tag is checked
            // as the key ID tag below, which is what makes the app ID optional.
            tag = TLVHelper.getTag(decTlvSrc, idx);
            if (tag == 10244) {
                length = TLVHelper.getTag(decTlvSrc, idx += 2);
                result.setAppId(TLVHelper.getValue(decTlvSrc, idx += 2, length));

                idx += length;
                tag = TLVHelper.getTag(decTlvSrc, idx);
            }

            // key id
            if (tag != 11785) {
                CustomLog.e("FIDO", "태그가 Tag_KeyId가 아님");
                throw new AuthException("태그가 Tag_KeyId가 아님");
            }
            length = TLVHelper.getTag(decTlvSrc, idx += 2);
            result.setKeyId(TLVHelper.getValue(decTlvSrc, idx += 2, length));

            // K-H-Access-Token
            idx += length;
            if (TLVHelper.getTag(decTlvSrc, idx) != 10245)
                throw new AuthException();
            length = TLVHelper.getTag(decTlvSrc, idx += 2);
            result.setKHAccessToken(TLVHelper.getValue(decTlvSrc, idx += 2, length));

            // The token must end exactly at the buffer end, so the entries together must fill the
            // buffer that the outer length already matched.
            if (idx + length != decTlvSrc.length) {
                CustomLog.e("FIDO", "디코딩 버퍼의 크기와 디코딩된 요소의 크기 합이 서로 틀림");
                throw new AuthException("디코딩 버퍼의 크기와 디코딩된 요소의 크기 합이 서로 틀림");
            }
            return result;
        } catch (IndexOutOfBoundsException e) {
            throw l_2.e("FIDO", "디코딩 TLV 영역 밖의 데이타에 접근함", "디코딩 TLV 영역 밖의 데이타에 접근함");
        }
    }

    /**
     * @return 인코딩된 TLV의 길이
     * @throws AuthException
     */
    public short calcTLVSize() throws AuthException {
        // Validation runs before sizing, so a missing required field fails before encode allocates
        // anything. Example with no app ID, a 32-byte key ID and a 32-byte token: 4 + 5 + 36 + 36
        // = 81.
        checkFieldsValid();

        short tlvLen = 4;

        // Authenticator Index
        tlvLen += 4 + 1;

        if (appId != null) tlvLen += 4 + appId.length;

        // Key ID
        tlvLen += 4 + keyId.length;

        // K-H-Access-Token
        tlvLen += 4 + kHAccessToken.length;

        return tlvLen;
    }

    /**
     * Either returns true or throws; it never returns false, so callers depend on the exception.
     * appId is not checked because it is optional.
     */
    public boolean checkFieldsValid() throws AuthException {
        if (authenticatorIndex == null)
            throw l_2.e("FIDO", "authenticatorInfo가 null임", "authenticatorInfo가 null임");
        if (keyId == null) throw l_2.e("FIDO", "keyId가 null임", "keyId가 null임");
        if (kHAccessToken == null)
            throw l_2.e("FIDO", "kHAccessToken이 null임", "kHAccessToken이 null임");

        return true;
    }

    public byte[] encode() throws AuthException {
        try {
            int idx = 0;
            short len = calcTLVSize();
            byte[] result = new byte[len];

            // tag
            TLVHelper.setTag((short) 13316, result, idx);
            // As in decode, the outer length excludes the 4-byte outer header.
            TLVHelper.setLength((short) (len - 4), result, idx += 2);

            // Authenticator Index
            TLVHelper.setTag((short) 10253, result, idx += 2);
            TLVHelper.setLength((short) 1, result, idx += 2);
            result[idx += 2] = authenticatorIndex;
            idx += 1;

            // app id
            if (appId != null) {
                TLVHelper.setTag((short) 10244, result, idx);
                TLVHelper.setLength((short) appId.length, result, idx += 2);
                TLVHelper.setValue(appId, result, idx += 2);

                idx += appId.length;
            }

            // Key ID
            TLVHelper.setTag((short) 11785, result, idx);
            TLVHelper.setLength((short) keyId.length, result, idx += 2);
            TLVHelper.setValue(keyId, result, idx += 2);

            // K-H-Access-Token
            idx += keyId.length;
            TLVHelper.setTag((short) 10245, result, idx);
            TLVHelper.setLength((short) kHAccessToken.length, result, idx += 2);
            TLVHelper.setValue(kHAccessToken, result, idx += 2);

            // The final offset must equal the size from calcTLVSize, so sizing and writing have to
            // cover the same entries.
            if (idx + kHAccessToken.length != len) {
                CustomLog.e("FIDO", "인코딩된 TLV 크기와 인코딩된 요소들의 크기 합이 서로 틀림");
                throw new AuthException("인코딩된 TLV 크기와 인코딩된 요소들의 크기 합이 서로 틀림");
            }

            return result;
        } catch (IndexOutOfBoundsException e) {
            throw l_2.e("FIDO", "인코딩 버퍼 밖의 영역에 값을 설정하려함", "인코딩 버퍼 밖의 영역에 값을 설정하려함");
        }
    }

    /**
     * @return the appId
     */
    public byte[] getAppId() {
        return appId;
    }

    /**
     * @return the authenticatorIndex
     */
    public Byte getAuthenticatorIndex() {
        return authenticatorIndex;
    }

    /**
     * @return the kHAccessToken
     */
    public byte[] getKHAccessToken() {
        return kHAccessToken;
    }

    /**
     * @return the keyId
     */
    public byte[] getKeyId() {
        return keyId;
    }

    /**
     * @param appId the app Id to set
     */
    public void setAppId(byte[] appId) {
        this.appId = appId;
    }

    /**
     * @param authenticatorIndex the authenticatorIndex to set
     */
    public void setAuthenticatorIndex(Byte authenticatorIndex) {
        this.authenticatorIndex = authenticatorIndex;
    }

    /**
     * @param kHAccessToken the kHAccessToken to set
     */
    public void setKHAccessToken(byte[] kHAccessToken) {
        this.kHAccessToken = kHAccessToken;
    }

    /**
     * @param keyId the keyId to set
     */
    public void setKeyId(byte[] keyId) {
        this.keyId = keyId;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Arrays.toString prints "null" for an absent array, so an unset appId shows as null.
        builder.append("DeregisterCmd [authenticatorIndex=").append(authenticatorIndex)
                .append(", appId=").append(Arrays.toString(appId)).append(", keyId=")
                .append(Arrays.toString(keyId)).append(", kHAccessToken=").append(Arrays.toString(kHAccessToken))
                .append("]");
        return builder.toString();
    }
}
