/*
 * Converts a sign command response to and from its nested TLV byte form and checks that its fields
 * fit together. A response carries a status code; when that code is zero it also carries either a
 * list of user name/key handle entries or one authenticator assertion, optionally followed by
 * extension commands. encode sizes the buffer with calcTLVSize, which first runs checkFieldsValid,
 * then writes each element and checks that the bytes written match that size. decode walks the
 * same layout by offset and rejects bad tags, bad lengths and leftover bytes.
 */
package com.alnolia.fidocombo.authenticator.common.auth.command;

import androidx.appcompat.widget.l_2;

import com.alnolia.fido.uaf.auth.assertion.AuthAssertion;
import com.alnolia.fido.uaf.auth.assertion.AuthAssertionDecoder;
import com.alnolia.fido.uaf.auth.common.AuthException;
import com.alnolia.fidocombo.authenticator.common.asm.command.Extension;
import com.alnolia.fidocombo.authenticator.common.auth.utility.ByteHelper;
import com.alnolia.fidocombo.authenticator.common.auth.utility.TLVHelper;
import com.alnolia.fidocombo.fidoclient.util.CustomLog;
import java.util.Objects;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SignCmdResp {

    private static final String TAG = "SignCmdResp";
    /**
     * Boxed so that "never set" can be told apart from zero; checkFieldsValid rejects null, so a
     * status code must be set before calcTLVSize or encode.
     */
    private Short statusCode;
    /**
     * When the status is zero, exactly one of userNameKeyHandles and authAssertion must be
     * non-null; checkFieldsValid enforces this.
     */
    private UserNameKeyHandle[] userNameKeyHandles;
    private AuthAssertion authAssertion;
    private ExtensionCmd[] extCmds;
    /**
     * decode fills this with the assertion's value bytes only, without its 4-byte tag/length
     * header; encode builds its bytes from authAssertion and does not read this field.
     */
    private byte[] authAssertionTLV;


    /**
     * Returns true or throws. Any non-zero status passes without further checks, so a failure
     * response may carry any mix of fields.
     */
    public boolean checkFieldsValid() throws AuthException {
        if (statusCode == null) {
            throw l_2.e("FIDO", "statusCode가 null임", "statusCode가 null임");
        }
        if (statusCode != 0) { //If statusCode is not SUCCESS: fields may be absent.
            return true;
        }
        if (userNameKeyHandles != null && authAssertion != null) {
            throw l_2.e("FIDO", "userNameKeyHandles과 authAssertion이 둘 다 설정되어 있음",
                    "userNameKeyHandles과 authAssertion이 둘 다 설정되어 있음");
        }
        if (userNameKeyHandles == null && authAssertion == null) {
            throw l_2.e("FIDO", "userNameKeyHandles과 authAssertion이 둘 다 설정되어 있지 않음",
                    "userNameKeyHandles과 authAssertion이 둘 다 설정되어 있지 않음");
        }

        return true;
    }

    /**
     * authenticatorSignAssertion ::= TLV(Tag_UAFV1_Sign_Cmd_Response,
     * statusCode: Tag_StatusCode ||
     * (TLV(Tag_UserName_and_KeyHandle, ...)* | AuthAssertion) ||
     * Extension_Cmd)
     */

    private short calcTLVSize() throws AuthException {

        checkFieldsValid();
        // outer tag/length, status code tag/length and the 2-byte status code
        int tlvSize = (short) (4 + 4 + 2);

        if (statusCode != 0) { //If statusCode is not SUCCESS: fields may be absent.
            return (short) tlvSize;
        }
        // Each entry's own calcTLVSize already includes its header; for example, a 5-byte user
        // name and a 32-byte key handle give 4+4+5+4+32 = 49, so the total is 10+49 = 59.
        if (userNameKeyHandles != null) {
            for (int i = 0; i < userNameKeyHandles.length; i++) {
                tlvSize += userNameKeyHandles[i].calcTLVSize();
            }
        } else {
            try {
                // The extra 4 is the tag/length header that encode writes around the assertion
                // bytes.
                tlvSize += (short) (4 + authAssertion.calcTLVSize());
            } catch (AuthException e) {
                e.printStackTrace();
                throw e;
            }
        }

        if (extCmds != null) {
            // Each extension counts a 4-byte outer header plus an ID TLV and a data TLV; for
            // example, a 3-byte ID and 10-byte data add 4+7+14 = 25.
            for (int i = 0; i < extCmds.length; i++) {
                tlvSize += 4;
                tlvSize += (short) (4 + extCmds[i].getIDCmd().length);
                tlvSize += (short) (4 + extCmds[i].getDataCmd().length);
            }
        }
        // The size is narrowed to short, so the whole encoding must stay under 32768 bytes.
        return (short) tlvSize;
    }

    public static SignCmdResp decode(byte[] data) throws AuthException {
        try {
            SignCmdResp resp = new SignCmdResp();
            int length;
            short tag;
            if (data == null) {
                CustomLog.e("FIDO", "디코딩할 TLV가 null임");
                throw new AuthException();
            }
            tag = TLVHelper.getTag(data, 0);
            if (tag != 13827) { // Tag_UAFV1_Sign_Cmd_Response
                CustomLog.e("FIDO", "첫번째 태그가 Tag_UAFV1_Sign_Cmd_Response가 아님");
                throw new AuthException("첫번째 태그가 Tag_UAFV1_Sign_Cmd_Response가 아님");
            }

            // The outer length covers everything after the first 4 bytes, so length plus 4 must
            // equal the whole buffer.
            if ((TLVHelper.getLength(data, 2) + 4) != data.length) {
                CustomLog.e("FIDO", "TLV의 길이 필드 값이 잘 못됨");
                throw new AuthException("TLV의 길이 필드 값이 잘 못됨");
            }

            tag = TLVHelper.getTag(data, 4);
            if (tag != 10248) { // status code tag
                CustomLog.e("FIDO", "TLV에 상태코드가 없음");
                throw new AuthException("TLV에 상태코드가 없음");
            }

            length = TLVHelper.getLength(data, 6);
            if (length != 0x02) {
                CustomLog.e("FIDO", "TLV에 상태코드 길이가 2가 아님");
                throw new AuthException("TLV에 상태코드 길이가 2가 아님");
            }

            // The status value always sits at offset 8, after the outer header and the status
            // tag/length.
            short statusCode = TLVHelper.getShortValue(data, 8);
            resp.setStatusCode(statusCode);

            // For a non-zero status, any bytes after the status code are not examined.
            if (statusCode != 0) { //If statusCode is not SUCCESS: fields may be absent.
                return resp;
            }

            // With the status length fixed at 2, parsing resumes at offset 10.
            int offset = 8 + length;


            tag = TLVHelper.getTag(data, offset);
            if (tag == 14338) { // Tag_UserName_and_KeyHandle
                List<UserNameKeyHandle> userNameKeyHandles = new ArrayList<>();
                do {
                    // Each entry is copied whole, header included, because
                    // UserNameKeyHandle.decode expects the buffer to be exactly one entry.
                    int userNameKeyHandleSize = 4 + TLVHelper.getLength(data, offset + 2);
                    byte[] userNameKeyHandleBytes = ByteHelper.copyByteArray(data, offset, userNameKeyHandleSize);
                    userNameKeyHandles.add(UserNameKeyHandle.decode(userNameKeyHandleBytes));
                    offset += userNameKeyHandleSize;

                    // Reaching the end of the buffer stops the loop before a tag is read past the
                    // last byte.
                    if (offset == data.length)
                        break;

                    tag = TLVHelper.getTag(data, offset);
                } while (tag == 14338);


                resp.setUserNameKeyHandles(userNameKeyHandles.toArray(new UserNameKeyHandle[0]));

            } else if (tag == 10255) { // authenticator assertion tag

                int authAssertionsLength = TLVHelper.getLength(data, offset + 2);
                // Only the value part is copied, skipping the 4-byte tag and length.
                byte[] authAssertionsBytes = ByteHelper.copyByteArray(data, offset + 4, authAssertionsLength);
                AuthAssertion authAssertion;

                AuthAssertionDecoder authAssertionDecoder = new AuthAssertionDecoder();

                // A failed assertion decode is logged and leaves authAssertion null, but the raw
                // bytes are still stored and parsing continues.
                try {
                    authAssertion = authAssertionDecoder.decode(authAssertionsBytes);
                } catch (AuthException e) {
                    e.printStackTrace();
                    authAssertion = null;
                }

                resp.setAuthAssertion(authAssertion);
                resp.setAuthAssertionTLV(authAssertionsBytes);
                offset += 4 + authAssertionsBytes.length;
            } else {
                CustomLog.e("FIDO", "정의되지 않은 태그가 있음");
                throw new AuthException("정의되지 않은 태그가 있음");
            }

            if (offset < data.length) {
                List<ExtensionCmd> extensions = new ArrayList<>();
                tag = TLVHelper.getTag(data, offset);
                // Runs only while the tag at the offset is one of the two extension tags; any
                // other tag stops the loop and is then rejected by the final length check.
                while (tag == 15889 || tag == 15890) { // extension tags
                    ExtensionCmd extension = ExtensionCmd.decode(data, offset);
                    extensions.add(extension);
                    // The offset moves by the decoded extension's own computed size, not by a
                    // length read from the buffer.
                    offset += extension.calcTLVSize();

                    if (offset >= data.length)
                        break;

                    tag = TLVHelper.getTag(data, offset);
                }
                if (extensions.size() > 0) {
                    ExtensionCmd[] extCmds = new ExtensionCmd[extensions.size()];
                    extensions.toArray(extCmds);
                    resp.extCmds = extCmds;
                }
            }

            // Catches stray or unknown trailing elements, and element lengths that do not add up
            // to the buffer size.
            if (offset != data.length) {
                CustomLog.e("FIDO", "디코딩 버퍼의 크기와 디코딩된 요소의 크기 합이 서로 틀림");
                throw new AuthException("디코딩 버퍼의 크기와 디코딩된 요소의 크기 합이 서로 틀림");
            }
            return resp;
        } catch (IndexOutOfBoundsException e) {
            // Any read past the buffer in this method or in the element decoders it calls is
            // reported as an AuthException.
            throw l_2.e("FIDO", "디코딩 TLV 영역 밖의 데이타에 접근함", "디코딩 TLV 영역 밖의 데이타에 접근함");
        }
    }

    public byte[] encode() throws AuthException {

        try {
            // calcTLVSize also runs checkFieldsValid, so invalid field combinations fail here
            // before anything is allocated.
            short tlvSize = calcTLVSize();
            byte[] data = new byte[tlvSize];
            int offset = 0;

            TLVHelper.setTag((short) 13827, data, offset);
            offset += 2;

            // The outer length excludes its own 4-byte tag/length header.
            TLVHelper.setLength((short) (tlvSize - 4), data, offset);
            offset += 2;

            TLVHelper.setTag((short) 10248, data, offset);
            offset += 2;
            TLVHelper.setLength((short) 2, data, offset);
            offset += 2;

            TLVHelper.setShortValue(statusCode, data, offset);
            offset += 2;

            // For a non-zero status, calcTLVSize returned 10, so the buffer is already full here.
            if (statusCode != 0) { // If statusCode is not SUCCESS: fields may be absent.
                return data;
            }

            if (userNameKeyHandles != null) {
                for (int i = 0; i < userNameKeyHandles.length; i++) {
                    // Each entry encodes as a complete TLV with its own header, so its bytes are
                    // copied as they are.
                    byte[] userNameKeyHandle = userNameKeyHandles[i].encode();
                    TLVHelper.setValue(userNameKeyHandle, data, offset);
                    offset += userNameKeyHandle.length;
                }
            } else {
                byte[] authAssertionBytes = null;

                try {
                    authAssertionBytes = authAssertion.encode();
                } catch (AuthException e) {
                    e.printStackTrace();
                    throw e;
                }

                TLVHelper.setTag((short) 10255, data, offset);
                offset += 2;
                TLVHelper.setLength((short) authAssertionBytes.length, data, offset);
                offset += 2;
                TLVHelper.setValue(authAssertionBytes, data, offset);
                offset += authAssertionBytes.length;
            }

            if (extCmds != null) {
                for (int i = 0; i < extCmds.length; i++) {
                    // Each extension supplies its own complete TLV bytes.
                    byte[] subTLV = extCmds[i].encode();
                    TLVHelper.setValue(subTLV, data, offset);
                    offset += subTLV.length;
                }
            }

            // Guards against disagreement between the sizes calcTLVSize predicted and the lengths
            // the element encoders produced.
            if (offset != tlvSize) {
                CustomLog.e("FIDO", "인코딩된 TLV 크기와 인코딩된 요소들의 크기 합이 서로 틀림");
                throw new AuthException("인코딩된 TLV 크기와 인코딩된 요소들의 크기 합이 서로 틀림");
            }
            return data;

        } catch (IndexOutOfBoundsException e) {
            throw l_2.e("FIDO", "인코딩 버퍼 밖의 영역에 값을 설정하려함", "인코딩 버퍼 밖의 영역에 값을 설정하려함");
        }
    }

    /**
     * Compares the status code and then only the branch this object uses; extCmds and
     * authAssertionTLV are not compared.
     */
    public boolean equal(SignCmdResp comArg) {
        boolean result = true;

        if (comArg == null) {
            return false;
        }
        if (!Objects.equals(this.statusCode, comArg.getStatusCode())) {
            return false;
        } else if (this.userNameKeyHandles != null) {
            // Entries are compared through the string forms from their toString methods, not
            // through UserNameKeyHandle.equal.
            if (!Arrays.toString(this.userNameKeyHandles).equals(Arrays.toString(comArg.getUserNameKeyHandles()))) {
                return false;
            }

        } else if (this.authAssertion == null ? comArg.getAuthAssertion() != null
                : !this.authAssertion.equal(comArg.getAuthAssertion())) {
            return false;
        }

        return result;
    }

    public AuthAssertion getAuthAssertion() {
        return authAssertion;
    }

    public byte[] getAuthAssertionTLV() {
        return authAssertionTLV;
    }

    /**
     * Returns null rather than an empty array when no extension commands are set; otherwise
     * returns one Extension for each command, in order.
     */
    public Extension[] getExtension() {
        List<Extension> list = new ArrayList<>();
        if (extCmds != null) {
            for (int i = 0; i < extCmds.length; i++) {
                list.add(extCmds[i].getExtension());
            }
            Extension[] exts = new Extension[list.size()];
            list.toArray(exts);
            return exts;
        }
        return null;
    }

    public short getStatusCode() {
        return statusCode;
    }

    /**
     * Counts user name/key handle and assertion content but not the status code or extensions; for
     * example, one entry with a 5-byte name and a 32-byte key gives 6+2+5+2+32 = 47.
     */
    public short getTagValue_Length() {

        int result = 2;

        if (userNameKeyHandles != null) {
            result = 6;
            for (int i = 0; i < userNameKeyHandles.length; i++) {
                result += 2;
                result += userNameKeyHandles[i].getUserName().length;
                result += 2;
                result += userNameKeyHandles[i].getKeyHandle().length;

            }
        }

        if (authAssertion != null) {
            byte[] authAssertionBytes;
            try {
                authAssertionBytes = authAssertion.encode();
            } catch (AuthException e) {
                // A failed assertion encode makes the whole result 0.
                return 0;
            }

            result += 4;
            result += authAssertionBytes.length;
        }

        return (short) result;
    }

    public UserNameKeyHandle[] getUserNameKeyHandles() {
        return userNameKeyHandles;
    }

    public void setAuthAssertion(AuthAssertion authAssertion) {
        this.authAssertion = authAssertion;
    }

    public void setAuthAssertionTLV(byte[] authAssertionTLV) {
        this.authAssertionTLV = authAssertionTLV;
    }

    public void setExtensionCmd(ExtensionCmd[] extCmds) {
        this.extCmds = extCmds;
    }

    public void setStatusCode(short statusCode) {
        this.statusCode = statusCode;
    }

    public void setUserNameKeyHandles(UserNameKeyHandle[] userNameKeyHandles) {
        this.userNameKeyHandles = userNameKeyHandles;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("SignCmdResp [statusCode=");
        builder.append(statusCode);
        builder.append(", userNameKeyHandles=");
        builder.append(Arrays.toString(userNameKeyHandles));
        builder.append(", authAssertion=");
        builder.append(authAssertion);
        builder.append(", authAssertionTLV=");
        l_2.y(authAssertionTLV, builder, ", extCmds=");
        return builder.append(Arrays.toString(extCmds)).append("]").toString();
    }
}
