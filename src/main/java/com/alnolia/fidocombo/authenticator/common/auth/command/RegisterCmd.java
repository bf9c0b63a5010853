/*
 * Builds and parses the register command as a tag-length-value byte buffer with a fixed field
 * order: the outer command header, the authenticator index, an optional app ID, the final
 * challenge, the user name, the attestation type, the key handle access token, an optional user
 * verify token, and then zero or more extension TLVs. calcTLVSize first validates the required
 * fields and then sums the size of each TLV. encode allocates exactly that many bytes and writes
 * the fields in the same order. decode walks a buffer in that same order and rejects any tag out
 * of place. The getters and setters store and return the array references themselves, so the
 * object shares state with its callers.
 */
package com.alnolia.fidocombo.authenticator.common.auth.command;

import com.alnolia.fido.uaf.auth.common.AuthException;
import com.alnolia.fidocombo.authenticator.common.asm.command.Extension;
import com.alnolia.fidocombo.authenticator.common.auth.utility.TLVHelper;
import com.alnolia.fidocombo.fidoclient.util.CustomLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * FIDO Client ASM에서 통신 TLV로 사용될 것으로 정의된 Register Command와 encode/decoder.
 */
public class RegisterCmd {

    private static final String TAG = "RegisterCmd";

    /**
     * Boxed so that null means "not set"; checkFieldsValid rejects null, and decode always sets it
     * from the one-byte index TLV.
     */
    private Byte authenticatorIndex;
    private byte[] finalChallenge;
    private byte[] kHAccessToken;
    private byte[] userName;
    private byte[] userVerifyToken;
    /**
     * Optional field: it is encoded and decoded only when present, and always sits between the
     * authenticator index and the final challenge.
     */
    private byte[] appId;
    /**
     * Boxed for the null check; checkFieldsValid accepts only the values 15879 and 15880.
     */
    private Short attestationType;

    /**
     * Stays null when there are no extensions, because setExtension and decode assign an array
     * only when at least one extension was collected.
     */
    private ExtensionCmd[] extCmds;


    /**
     * Register Command를 구성하는 tag/length/value 필드들을 고려하여 전체 register
     * command의 크기를 계산하여 향후 TLV buffer 형성에 사용한다.
     *
     * @return 인코딩된 TLV buffer의 길이 (byte 단위)
     * @throws AuthException
     */
    public short calcTLVSize() throws AuthException {

        // Runs before any length is read, so null required fields raise AuthException here instead
        // of a NullPointerException in the sums below. The optional appId and userVerifyToken are
        // null-checked separately.
        checkFieldsValid();

        int size;

        // Tag_Register_Cmd 헤더 + Tag_Authenticator_Index TLV
        size = 4 + 5;

        if (appId != null) {
            size += 4 + appId.length;
        }
        // Each TLV costs 4 header bytes (2 tag + 2 length) plus its value. Example with no appId,
        // a 32-byte challenge, a 5-byte user name, a 32-byte access token, no verify token and no
        // extensions: 9 + 36 + 9 + 6 + 36 = 96.
        size += 4 + finalChallenge.length;
        size += 4 + userName.length;
        // Tag_Attestation_Type TLV (값은 2 byte)
        size += 6;
        size += 4 + kHAccessToken.length;
        if (userVerifyToken != null) {
            size += 4 + userVerifyToken.length;
        }

        if (extCmds != null) {
            for (int i = 0; i < extCmds.length; i++) {
                // Assumes each extension encodes as a 4-byte outer header wrapping an ID TLV and a
                // data TLV. encode later compares the bytes actually written against this sum, so
                // the formula must stay in step with ExtensionCmd.encode.
                size += 4 + (short) (4 + extCmds[i].getIDCmd().length
                        + 4 + extCmds[i].getDataCmd().length);
            }
        }

        return (short) size;
    }

    /**
     * RegisterCmd에서 TLV 구성하는 필드의 값이 모두 제대로 설정되었는지 검사한다.
     *
     * @return true if all valid
     */
    public boolean checkFieldsValid() throws AuthException {
        // Failures are reported by throwing, not by returning false, so any return from this
        // method is true.
        if (authenticatorIndex == null) {
            CustomLog.e("FIDO", "authenticatorInfo가 null임");
            throw new AuthException("authenticatorInfo가 null임");
        }

        if (finalChallenge == null) {
            CustomLog.e("FIDO", "finalChallenge가 null임");
            throw new AuthException("finalChallenge가 null임");
        }

        if (userName == null) {
            CustomLog.e("FIDO", "userName이 null임");
            throw new AuthException("userName이 null임");
        }

        if (attestationType == null) {
            CustomLog.e("FIDO", "attestationType이 null임");
            throw new AuthException("attestationType이 null임");
        }

        // basic full 또는 basic surrogate attestation만 허용
        if (!(attestationType == 15879 || attestationType == 15880)) {
            CustomLog.e("FIDO", "attestationType이 잘못됨");
            throw new AuthException("attestationType이 잘못됨");
        }

        if (kHAccessToken == null) {
            CustomLog.e("FIDO", "kHAccessToken이 null임");
            throw new AuthException("kHAccessToken이 null임");
        }

        return true;
    }

    /**
     * Register Command를 TLV 포맷으로 인코딩한다.
     * 1. Register Command와 모든 subTag의 length 계산
     * 2. 전체 TLV byte[] 생성한 후, 내부 필드 및 ext인코딩된 결과 binary로 구성하여 리턴.
     *
     * @return 인코딩된 TLV byte array
     */
    public byte[] encode() throws AuthException {

        // Any write past the end of the buffer surfaces as IndexOutOfBoundsException and is
        // rethrown below as AuthException.
        try {
            // 1. calculate length
            int nLength = calcTLVSize();

            // 2. encode
            byte[] de = new byte[nLength];
            int offs = 0;
            // Tag_Register_Cmd
            TLVHelper.setTag((short) 13314, de, offs);
            // TLV length에는 Tag와 TLV length를 제외한 길이가 들어간다.
            TLVHelper.setLength((short) (nLength - 4), de, 2);
            offs += 4;

            // AuthIndex는 제일 먼저 들어가는 필드이다.
            TLVHelper.setTag((short) 10253, de, offs);
            // The index value is a single byte, so this TLV always takes 4 + 1 = 5 bytes, matching
            // the 5 counted in calcTLVSize.
            TLVHelper.setLength((short) 1, de, offs + 2);
            de[offs + 4] = authenticatorIndex.byteValue();
            offs += 5;

            if (appId != null) {
                // Tag_AppId
                TLVHelper.setTag((short) 10244, de, offs);
                TLVHelper.setLength((short) appId.length, de, offs + 2);
                TLVHelper.setValue(appId, de, offs + 4);
                offs += 4 + appId.length;
            }

            // Tag_Final_Challenge
            TLVHelper.setTag((short) 11786, de, offs);
            TLVHelper.setLength((short) finalChallenge.length, de, offs + 2);
            TLVHelper.setValue(finalChallenge, de, offs + 4);
            offs += 4 + finalChallenge.length;

            // Tag_UserName
            TLVHelper.setTag((short) 10246, de, offs);
            TLVHelper.setLength((short) userName.length, de, offs + 2);
            TLVHelper.setValue(userName, de, offs + 4);
            offs += 4 + userName.length;

            // Tag_Attestation_Type
            TLVHelper.setTag((short) 10247, de, offs);
            TLVHelper.setLength((short) 2, de, offs + 2);
            // The attestation type is written as a 2-byte short, which is the fixed 6 bytes
            // counted in calcTLVSize.
            TLVHelper.setShortValue(attestationType, de, offs + 4);
            offs += 6;

            // Tag_KeyHandle_Access_Token
            TLVHelper.setTag((short) 10245, de, offs);
            TLVHelper.setLength((short) kHAccessToken.length, de, offs + 2);
            TLVHelper.setValue(kHAccessToken, de, offs + 4);
            offs += 4 + kHAccessToken.length;

            if (userVerifyToken != null) {
                // Tag_UserVerify_Token
                TLVHelper.setTag((short) 10243, de, offs);
                TLVHelper.setLength((short) userVerifyToken.length, de, offs + 2);
                TLVHelper.setValue(userVerifyToken, de, offs + 4);
                offs += 4 + userVerifyToken.length;
            }

            // ext 인코딩
            if (extCmds != null) {
                for (int i = 0; i < extCmds.length; i++) {
                    // The output of each extension's own encode is copied in verbatim with no
                    // extra header, because it already carries its own tag and length.
                    byte[] extEn = extCmds[i].encode();
                    TLVHelper.setValue(extEn, de, offs);
                    offs += extEn.length;
                }
            }

            // Catches any drift between calcTLVSize and the bytes actually written, such as an
            // extension whose encoded length differs from the size formula.
            if (offs != nLength) {
                CustomLog.e("FIDO", "인코딩된 TLV 크기와 인코딩된 요소들의 크기 합이 서로 틀림");
                throw new AuthException("인코딩된 TLV 크기와 인코딩된 요소들의 크기 합이 서로 틀림");
            }

            return de;
        } catch (IndexOutOfBoundsException e) {
            CustomLog.e("FIDO", "인코딩 버퍼 밖의 영역에 값을 설정하려함");
            throw new AuthException("인코딩 버퍼 밖의 영역에 값을 설정하려함");
        }
    }

    /**
     * UAF Client에서 Register Command의 TLV 버퍼를 전달받아 분석하여
     * RegisterCmd 객체로 만든다.
     *
     * @param de 디코딩할 TLV 버퍼
     * @return RegisterCmd 객체
     * @throws AuthException
     */
    public static RegisterCmd decode(byte[] de) throws AuthException {

        try {
            RegisterCmd rc = new RegisterCmd();

            int offs = 0;

            // An AuthException thrown inside the try is not caught by the
            // IndexOutOfBoundsException handler, so it reaches the caller unchanged.
            if (de == null) {
                CustomLog.e("FIDO", "디코딩할 TLV가 null임");
                throw new AuthException();
            }

            // Tag_Register_Cmd
            if (TLVHelper.getTag(de, offs) != 13314) {
                CustomLog.e("FIDO", "첫번째 태그가 Register_Cmd가 아님");
                throw new AuthException("첫번째 태그가 Register_Cmd가 아님");
            }
            // The declared length plus the 4-byte header must cover the whole buffer exactly, so
            // trailing bytes or a truncated buffer are rejected before any field is parsed.
            if (TLVHelper.getLength(de, offs + 2) + 4 != de.length) {
                CustomLog.e("FIDO", "TLV의 길이 필드 값이 잘 못됨");
                throw new AuthException("TLV의 길이 필드 값이 잘 못됨");
            }
            offs += 4;

            short tag = TLVHelper.getTag(de, offs);
            if (tag != 10253) {
                CustomLog.e("FIDO", "태그가 Tag_Authenticator_Index가 아님");
                throw new AuthException("태그가 Tag_Authenticator_Index가 아님");
            }
            short length = TLVHelper.getLength(de, offs + 2);
            if (length != 1) {
                CustomLog.e("FIDO", "Authenticator Index 길이가 1이 아님");
                throw new AuthException("Authenticator Index 길이가 1이 아님");
            }
            Byte index = Byte.valueOf(de[offs + 4]);
            rc.setAuthenticatorIndex(index);
            offs += 5;

            // 선택 필드인 Tag_AppId
            tag = TLVHelper.getTag(de, offs);
            if (tag == 10244) {
                length = TLVHelper.getLength(de, offs + 2);
                rc.setAppId(TLVHelper.getValue(de, offs + 4, length));
                offs += 4 + length;
                tag = TLVHelper.getTag(de, offs);
            }

            if (tag != 11786) {
                CustomLog.e("FIDO", "태그가 Tag_Final_Challenge가 아님");
                throw new AuthException("태그가 Tag_Final_Challenge가 아님");
            }
            length = TLVHelper.getLength(de, offs + 2);
            rc.setFinalChallenge(TLVHelper.getValue(de, offs + 4, length));
            offs += 4 + length;


            tag = TLVHelper.getTag(de, offs);
            if (tag != 10246) {
                CustomLog.e("FIDO", "태그가 Tag_UserName이 아님");
                throw new AuthException("태그가 Tag_UserName이 아님");
            }
            length = TLVHelper.getLength(de, offs + 2);
            rc.setUserName(TLVHelper.getValue(de, offs + 4, length));
            offs += 4 + length;

            tag = TLVHelper.getTag(de, offs);
            if (tag != 10247) {
                CustomLog.e("FIDO", "태그가 Tag_Attestation_Type이 아님");
                throw new AuthException("태그가 Tag_Attestation_Type이 아님");
            }
            // The value is always read as a 2-byte short, but offs advances by the declared
            // length, so a length other than 2 shifts where the next tag is read.
            length = TLVHelper.getLength(de, offs + 2);
            rc.setAttestationType(Short.valueOf(TLVHelper.getShortValue(de, offs + 4)));
            offs += 4 + length;

            tag = TLVHelper.getTag(de, offs);
            if (tag != 10245) {
                CustomLog.e("FIDO", "태그가 Tag_KeyHandle_Access_Token이 아님");
                throw new AuthException("태그가 Tag_KeyHandle_Access_Token이 아님");
            }
            length = TLVHelper.getLength(de, offs + 2);
            // Unlike encode, decode does not call checkFieldsValid, so the attestation type value
            // is not range-checked here.
            rc.setKHAccessToken(TLVHelper.getValue(de, offs + 4, length));
            offs += 4 + length;

            // A buffer that ends right after the access token means no verify token and no
            // extensions. Extensions are accepted only after a verify token.
            if (offs == de.length) {
                rc.setUserVerifyToken(null);
                return rc;
            }

            tag = TLVHelper.getTag(de, offs);
            if (tag != 10243) {
                CustomLog.e("FIDO", "태그가 Tag_UserVerify_Token이 아님");
                throw new AuthException("태그가 Tag_UserVerify_Token이 아님");
            }
            length = TLVHelper.getLength(de, offs + 2);
            rc.setUserVerifyToken(TLVHelper.getValue(de, offs + 4, length));
            offs += 4 + length;

            // Only the two extension tags 15889 and 15890 are accepted. offs advances by each
            // decoded extension's computed size, not by a length read from the buffer at this
            // point.
            if (offs < de.length) {
                List<ExtensionCmd> ecs = new ArrayList<ExtensionCmd>();
                do {
                    tag = TLVHelper.getTag(de, offs);
                    if (tag != 15889 && tag != 15890)
                    {
                        CustomLog.e("FIDO", "태그가 Tag_Extesion이 아님");
                        throw new AuthException("태그가 Tag_Extesion이 아님");
                    }
                    ExtensionCmd ec = ExtensionCmd.decode(de, offs);
                    ecs.add(ec);
                    offs += ec.calcTLVSize();
                } while (offs < de.length);

                if (ecs.size() > 0) {
                    rc.extCmds = new ExtensionCmd[ecs.size()];
                    ecs.toArray(rc.extCmds);
                }
            }

            // Also rejects an offset that ran past the buffer end, for example when the last
            // extension's computed size exceeds the bytes that remain.
            if (offs != de.length) {
                CustomLog.e("FIDO", "디코딩 버퍼의 크기와 디코딩된 요소의 크기 합이 서로 틀림");
                throw new AuthException("디코딩 버퍼의 크기와 디코딩된 요소의 크기 합이 서로 틀림");
            }

            return rc;
        } catch (IndexOutOfBoundsException e) {
            CustomLog.e("FIDO", "디코딩 TLV 영역 밖의 데이타에 접근함");
            throw new AuthException("디코딩 TLV 영역 밖의 데이타에 접근함");
        }
    }

    /**
     * Sums value lengths plus per-field overheads: 2 each for the challenge, access token and user
     * name, and 4 each for the verify token and app ID. Null fields add 0, and the index,
     * attestation type and extensions are not counted. Example: a 32-byte challenge, a 32-byte
     * token and a 5-byte user name give 34 + 34 + 7 = 75.
     */
    public short getTagValue_Length() {
        short tagValueLength = 0;
        // Compound += on a short narrows each sum back to short implicitly. Unlike calcTLVSize,
        // this method does no field validation first.
        tagValueLength += (finalChallenge != null ? finalChallenge.length + 2 : 0);
        tagValueLength += (kHAccessToken != null ? kHAccessToken.length + 2 : 0);
        tagValueLength += (userName != null ? userName.length + 2 : 0);
        tagValueLength += (userVerifyToken != null ? userVerifyToken.length + 4 : 0);
        tagValueLength += (appId != null ? appId.length + 4 : 0);

        return tagValueLength;
    }



    // Getters
    /** Getter for field appId. */
    public byte[] getAppId() {
        return appId;
    }

    /** Getter for field attestationType. */
    public Short getAttestationType() {
        return attestationType;
    }

    /** Getter for field authenticatorIndex. */
    public Byte getAuthenticatorIndex() {
        return authenticatorIndex;
    }

    /** Getter for field extCmds. */
    public ExtensionCmd[] getExtensionCmd() {
        return extCmds;
    }

    /** Getter for field finalChallenge. */
    public byte[] getFinalChallenge() {
        return finalChallenge;
    }

    /** Getter for field kHAccessToken. */
    public byte[] getKHAccessToken() {
        return kHAccessToken;
    }

    /** Getter for field userName. */
    public byte[] getUserName() {
        return userName;
    }

    /** Getter for field userVerifyToken. */
    public byte[] getUserVerifyToken() {
        return userVerifyToken;
    }

    // Setters
    /** Setter for field appId. */
    public void setAppId(byte[] appId) {
        // The array reference is stored as is, so changing the caller's array later changes what
        // encode writes.
        this.appId = appId;
    }

    /** Setter for field attestationType. */
    public void setAttestationType(Short attestationType) {
        this.attestationType = attestationType;
    }

    /** Setter for field authenticatorIndex. */
    public void setAuthenticatorIndex(Byte authenticatorIndex) {
        this.authenticatorIndex = authenticatorIndex;
    }

    /** Converts the given extensions into extCmds. */
    public void setExtension(Extension[] exts) throws AuthException {

        // A null argument leaves any existing extCmds untouched.
        if (exts != null) {
            List<ExtensionCmd> ecs = new ArrayList<ExtensionCmd>();
            for (int i = 0; i < exts.length; i++) {
                ExtensionCmd ec = new ExtensionCmd();
                // Extensions for which ExtensionCmd.setExtension returns false are left out. If
                // none are kept, extCmds keeps its previous value rather than being cleared.
                if (ec.setExtension(exts[i])) {
                    ecs.add(ec);
                }
            }

            if (ecs.size() > 0) {
                extCmds = new ExtensionCmd[ecs.size()];
                ecs.toArray(extCmds);
            }
        }
    }

    /** Setter for field finalChallenge. */
    public void setFinalChallenge(byte[] finalChallenge) {
        this.finalChallenge = finalChallenge;
    }

    /** Setter for field kHAccessToken. */
    public void setKHAccessToken(byte[] kHAccessToken) {
        this.kHAccessToken = kHAccessToken;
    }

    /** Setter for field userName. */
    public void setUserName(byte[] userName) {
        this.userName = userName;
    }

    /** Setter for field userVerifyToken. */
    public void setUserVerifyToken(byte[] userVerifyToken) {
        this.userVerifyToken = userVerifyToken;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each byte of every array field, and prints null for unset arrays,
        // including the token fields.
        return "RegisterCmd [authenticatorIndex=" + authenticatorIndex
                + ", finalChallenge=" + Arrays.toString(finalChallenge)
                + ", kHAccessToken=" + Arrays.toString(kHAccessToken)
                + ", userName=" + Arrays.toString(userName)
                + ", userVerifyToken=" + Arrays.toString(userVerifyToken)
                + ", appId=" + Arrays.toString(appId)
                + ", attestationType=" + attestationType
                + ", extCmds=" + Arrays.toString(extCmds) + "]";
    }
}
