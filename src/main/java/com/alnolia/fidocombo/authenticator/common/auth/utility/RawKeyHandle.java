/*
 * Packs a FIDO key handle's fields into one byte layout, encrypts it with a wrap key, and reverses
 * both steps when the handle comes back. The fields are set by the setters, or filled by
 * restoreRawKeyHandle, and then serialised by generateKeyHandle. Both methods must agree on field
 * order and length widths: one byte for the token, user name and key id lengths, and two
 * little-endian bytes for the private key and bio key lengths. The type byte 0x02 marks that the
 * optional bio key segment follows the private key.
 */
package com.alnolia.fidocombo.authenticator.common.auth.utility;

import com.alnolia.fido.uaf.auth.common.AuthException;
import com.alnolia.fidocombo.authenticator.common.auth.crypto.CryptoHelper;
import com.alnolia.fidocombo.fidoclient.util.CustomLog;

import java.util.Arrays;

/**
 * @brief 키 핸들 정보를 기록하는 클래스
 * @details <pre>
 * ucEncSglType (1byte, 0x01 / 생체인증토큰이 있으면 0x02)
 * ucKHAccessBytes (1byte) | KHAccessToken
 * usEncPrivkeyLen (2byte) | EncPrivkey
 * [bioKeyLength (2byte) | bioKey]  (ucEncSglType == 0x02)
 * ucUserNameBytes (1byte) | UserName
 * ucKeyIdBytes (1byte) | KeyId
 * </pre>
 */
public class RawKeyHandle {

    private static final String TAG = "RawKeyHandle";

    /**
     * Every field except bioKey must be non-null before generateKeyHandle runs, because it reads
     * their lengths directly.
     */
    byte[] kHAccessToken;
    byte[] uPriKeyEnc;
    byte[] userName;
    byte[] keyId;
    /**
     * Optional field: when it is non-null, generateKeyHandle writes type 0x02 and adds the bio key
     * segment after the private key.
     */
    byte[] bioKey;

    /**
     * @param tlv     암호화된 키 핸들
     * @param wrapKey 복호화에 사용할 키
     * @return 복원된 키 핸들
     * @throws AuthException
     * @brief 키 핸들을 복호화하는 메소드
     */
    public static RawKeyHandle restoreRawKeyHandle(byte[] tlv, byte[] wrapKey) throws AuthException {
        byte[] rawBytes;
        try {
            // Parsing can only run on the decrypted bytes. On failure the exception is logged and
            // rethrown unchanged, so the caller sees the same AuthException.
            rawBytes = CryptoHelper.decryptwithWrapKey(tlv, wrapKey);
        } catch (AuthException e1) {
            e1.printStackTrace();
            CustomLog.e("FIDO", "RawKeyHandle을 복원하는데 실패함");
            throw e1;
        }
        CustomLog.s("FIDO", " restoreRawKeyHandle - rawBytes.length : " + rawBytes.length);

        // The offset advances past each length prefix and its payload, in the same order
        // generateKeyHandle writes them.
        int offset = 0;
        // ucEncSglType (1byte)
        byte ucEncSglType = rawBytes[offset];
        offset++;
        // ucKHAccessBytes (1byte)
        byte ucKHAccessBytes = rawBytes[offset];
        offset++;
        // KHAccessToken (ucKHAccessBytes byte)
        byte[] KHAccessToken = ByteHelper.copyByteArray(rawBytes, offset, ucKHAccessBytes);
        offset = offset + ucKHAccessBytes;
        // usEncPrivkeyLen (2byte)
        short usEncPrivkeyLen = 0;
        try {
            // Lengths are little-endian, so the bytes 0x10 0x00 give 16.
            usEncPrivkeyLen = TLVHelper.getShortValue(rawBytes, offset);
        } catch (AuthException e2) {
            e2.printStackTrace();
            CustomLog.e("FIDO", "개인키 크기를 조회하는데 실패함");
            throw e2;
        }
        offset = offset + 2;
        // EncPrivkey (usEncPrivkeyLen byte)
        byte[] EncPrivkey = ByteHelper.copyByteArray(rawBytes, offset, usEncPrivkeyLen);
        offset = offset + usEncPrivkeyLen;

        byte[] bioKey = null;
        // Only type 0x02 carries the bio segment. Any other type byte goes straight on to the user
        // name.
        if (ucEncSglType == 0x02) { //Key Handle에 생체인증토큰이 있는 경우
            short bioKeyLength = TLVHelper.getShortValue(rawBytes, offset);
            offset += 2;
            bioKey = ByteHelper.copyByteArray(rawBytes, offset, bioKeyLength);
            offset += bioKeyLength;
        }

        // username
        int ucUserNameBytes = rawBytes[offset] & 0xFF; // (1byte)
        offset += 1;
        byte[] UserName = ByteHelper.copyByteArray(rawBytes, offset, ucUserNameBytes);
        offset = offset + ucUserNameBytes;

        // keyId
        byte ucKeyIdBytes = rawBytes[offset]; // (1byte)
        offset += 1;
        // The key id is the last field. Bytes after it are not examined.
        byte[] KeyId = ByteHelper.copyByteArray(rawBytes, offset, ucKeyIdBytes);

        RawKeyHandle rKeyHandle = new RawKeyHandle();
        rKeyHandle.setKHAccessToken(KHAccessToken);
        rKeyHandle.setEncPrivKey(EncPrivkey);
        // A handle without a bio segment keeps bioKey null, so generating it again writes type
        // 0x01.
        if (bioKey != null) rKeyHandle.setBioKey(bioKey);
        rKeyHandle.setUserName(UserName);
        rKeyHandle.setKeyId(KeyId);

        return rKeyHandle;
    }

    /**
     * @param wrapKey 암호화에 사용할 키
     * @return 암호화된 키 핸들
     * @throws AuthException
     * @brief 키 핸들을 생성하는 메소드
     */
    public byte[] generateKeyHandle(byte[] wrapKey) throws AuthException {
        // 1) ucEncSglType
        byte[] tlvType = {0x01};
        //1-1) bioKeyToken이 있다면 ucEncSglType을 0x02로 바꿔준다.
        if (bioKey != null) {
            tlvType = new byte[]{0x02};
        }

        // 2) ucKHAccessBytes : kHAccessToken 길이
        byte ucKHAccessBytes = (byte) kHAccessToken.length;

        // 3) usEncPrivkeyLen : uPriKeyEnc 길이
        short usEncPrivkeyLen = (short) uPriKeyEnc.length;
        //3-1) bioKey Len
        short bioKeyLength = 0;
        if (bioKey != null) {
            bioKeyLength = (short) bioKey.length;
        }
        // 4) ucTxtBytes : userName 길이
        byte ucTxtBytes = (byte) userName.length;

        // 5) ucHashBytes : keyId 길이
        byte ucHashBytes = (byte) keyId.length;

        // 6) byte array
        byte[] bucKHAccessBytes = {ucKHAccessBytes};
        byte[] bkHAccessToken = kHAccessToken;
        // The short overload is chosen because usEncPrivkeyLen is declared short. It yields 2
        // little-endian bytes, matching getShortValue in restoreRawKeyHandle. The int overload
        // would write 4 bytes and shift every later field.
        byte[] busEncPrivkeyLen = TLVHelper.convertBytes(usEncPrivkeyLen);
        byte[] bEncPrivkey = uPriKeyEnc;

        byte[] bbioKeyLength = null;
        // The bio length bytes are built only for a nonzero length. Their presence then decides
        // which merge below includes the bio segment.
        if (bioKeyLength != 0) {
            bbioKeyLength = TLVHelper.convertBytes(bioKeyLength); //byte로 바꾼 생체인증 토큰 길이
        }

        byte[] bbioKey = bioKey;

        byte[] bucUserNameBytes = {ucTxtBytes};
        byte[] UserName = userName;
        byte[] bucHashBytes = {ucHashBytes};
        byte[] KeyId = keyId;

        byte[] rawBytes = null;
        // Example without a bio key: a 3-byte token, 4-byte private key, 5-byte name and 2-byte
        // key id give 1+1+3+2+4+1+5+1+2 = 20 plaintext bytes.
        if (bbioKeyLength == null) {
            rawBytes = ByteHelper.mergeMultipleByteArray(tlvType, bucKHAccessBytes, bkHAccessToken, busEncPrivkeyLen, bEncPrivkey, bucUserNameBytes, UserName, bucHashBytes, KeyId);
        } else {
            rawBytes = ByteHelper.mergeMultipleByteArray(tlvType, bucKHAccessBytes, bkHAccessToken, busEncPrivkeyLen, bEncPrivkey, bbioKeyLength, bbioKey, bucUserNameBytes, UserName, bucHashBytes, KeyId);
        }

        try {
            // The result is the encrypted blob that restoreRawKeyHandle accepts with the same
            // wrapKey.
            return CryptoHelper.encryptwithWrapKey(wrapKey, rawBytes);
        } catch (AuthException e1) {
            e1.printStackTrace();
            CustomLog.e("FIDO", "RawKeyhandle을 암호화하는데 실패함");
            throw e1;
        }
    }

    public byte[] getBioKey() {
        return bioKey;
    }

    public byte[] getEncPrivKey() {
        return uPriKeyEnc;
    }

    public byte[] getKHAccessToken() {
        return kHAccessToken;
    }

    public byte[] getKeyId() {
        return keyId;
    }

    public byte[] getUserName() {
        return userName;
    }

    public void setBioKey(byte[] bioKey) {
        this.bioKey = bioKey;
    }

    public void setEncPrivKey(byte[] encPrivKey) {
        this.uPriKeyEnc = encPrivKey;
    }

    public void setKHAccessToken(byte[] kHAccessToken) {
        this.kHAccessToken = kHAccessToken;
    }

    public void setKeyId(byte[] keyId) {
        this.keyId = keyId;
    }

    public void setUserName(byte[] userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Prints the byte arrays as decimal lists. bioKey is not included.
        return "RawKeyHandle [kHAccessToken=" + Arrays.toString(kHAccessToken) + ", uPrivKey=" + Arrays.toString(uPriKeyEnc)
                + ", userName=" + Arrays.toString(userName) + ", keyId=" + Arrays.toString(keyId) + "]";
    }

}
