/*
 * Holds one user name and key handle pair and converts it to and from a nested TLV: an outer
 * Tag_UserName_and_KeyHandle element wrapping a Tag_UserName element followed by a Tag_KeyHandle
 * element, in that fixed order. decode checks each tag and requires the buffer to be exactly one
 * element with no trailing bytes. encode takes its buffer size from calcTLVSize, which needs both
 * arrays non-null through checkFieldsValid, and checks the bytes written against that size.
 */
package com.alnolia.fidocombo.authenticator.common.auth.command;

import androidx.appcompat.widget.l_2;

import com.alnolia.fido.uaf.auth.common.AuthException;
import com.alnolia.fidocombo.authenticator.common.auth.utility.TLVHelper;
import com.alnolia.fidocombo.fidoclient.util.CustomLog;

import java.util.Arrays;

public class UserNameKeyHandle {
    private static final String TAG = "UserNameKeyHandle";
    private byte[] userName;
    private byte[] keyHandle;

    public UserNameKeyHandle() {
    }

    public UserNameKeyHandle(byte[] userName, byte[] keyHandle) {
        this.userName = userName;
        this.keyHandle = keyHandle;
    }

    /**
     * TLV(Tag_UserName_and_KeyHandle,
     * TLV(Tag_UserName, userName) ||
     * TLV(Tag_KeyHandle, keyHandle))
     */

    public static UserNameKeyHandle decode(byte[] data) throws AuthException {
        try {
            UserNameKeyHandle userNameKeyHandle = new UserNameKeyHandle();
            int offset = 0;
            int length;
            short tag;
            if (data == null) {
                CustomLog.e("FIDO", "디코딩할 TLV가 null임");
                throw new AuthException();
            }
            tag = TLVHelper.getTag(data, offset);
            if (tag != 14338) { // Tag_UserName_and_KeyHandle
                CustomLog.e("FIDO", "태그가 Tag_UserName_and_KeyHandle가 아님");
                throw new AuthException("태그가 Tag_UserName_and_KeyHandle가 아님");
            }
            offset += 2;

            // The buffer must hold exactly this one element: the outer length plus its 4-byte
            // header must equal data.length.
            if ((4 + TLVHelper.getLength(data, offset)) != data.length) {
                CustomLog.e("FIDO", "Tag_UserName_and_KeyHandle의 길이 필드 값이 잘 못됨");
                throw new AuthException("Tag_UserName_and_KeyHandle의 길이 필드 값이 잘 못됨");
            }

            offset += 2;
            tag = TLVHelper.getTag(data, offset);
            if (tag != 10246) { // Tag_UserName
                CustomLog.e("FIDO", "태그가 Tag_UserName이 아님");
                throw new AuthException("태그가 Tag_UserName이 아님");
            }

            offset += 2;
            length = TLVHelper.getLength(data, offset);

            // The inner user name length is not checked against the outer length here; a read past
            // the buffer raising IndexOutOfBoundsException becomes an AuthException in the catch
            // below.
            userNameKeyHandle.setUserName(TLVHelper.getValue(data, offset + 2, length));

            offset += 2 + length;
            tag = TLVHelper.getTag(data, offset);
            if (tag != 10241) { // Tag_KeyHandle
                CustomLog.e("FIDO", "태그가 Tag_KeyHandle이 아님");
                throw new AuthException("태그가 Tag_KeyHandle이 아님");
            }

            offset += 2;
            length = TLVHelper.getLength(data, offset);

            userNameKeyHandle.setKeyHandle(TLVHelper.getValue(data, offset + 2, length));

            offset += 2 + length;

            // Rejects inner lengths that leave extra bytes inside the outer element or that
            // overrun it.
            if (offset != data.length) {
                CustomLog.e("FIDO", "디코딩 버퍼의 크기와 디코딩된 요소의 크기 합이 서로 틀림");
                throw new AuthException("디코딩 버퍼의 크기와 디코딩된 요소의 크기 합이 서로 틀림");
            }

            return userNameKeyHandle;
        } catch (IndexOutOfBoundsException e) {
            throw l_2.e("FIDO", "디코딩 TLV 영역 밖의 데이타에 접근함", "디코딩 TLV 영역 밖의 데이타에 접근함");
        }
    }

    /**
     * Counts three 4-byte headers plus both values; for example, a 5-byte name and a 32-byte key
     * give 4+4+5+4+32 = 49. The result is narrowed to short.
     */
    public short calcTLVSize() throws AuthException {
        checkFieldsValid();
        int tlvSize = 4;
        tlvSize += 4;
        tlvSize += userName.length;
        tlvSize += 4;

        tlvSize += keyHandle.length;

        return (short) tlvSize;
    }

    public boolean checkFieldsValid() throws AuthException {
        if (userName == null) {
            throw l_2.e("FIDO", "userName이 null임", "userName이 null임");
        }
        if (keyHandle == null) {
            throw l_2.e("FIDO", "keyHandle이 null임", "keyHandle이 null임");
        }
        return true;
    }

    public byte[] encode() throws AuthException {

        try {
            short tlvSize = calcTLVSize();
            byte[] data = new byte[tlvSize];
            int offset = 0;

            TLVHelper.setTag((short) 14338, data, offset);
            // The outer length excludes its own header; in the 49-byte example it is 45.
            TLVHelper.setLength((short) (tlvSize - 4), data, offset + 2);

            offset += 4;

            TLVHelper.setTag((short) 10246, data, offset);
            TLVHelper.setLength((short) userName.length, data, offset + 2);

            offset += 4;

            TLVHelper.setValue(userName, data, offset);
            offset += userName.length;


            TLVHelper.setTag((short) 10241, data, offset);
            TLVHelper.setLength((short) keyHandle.length, data, offset + 2);

            offset += 4;
            TLVHelper.setValue(keyHandle, data, offset);

            offset += keyHandle.length;

            // Confirms that the written bytes exactly fill the size from calcTLVSize.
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
     * Compares content with Arrays.equals, so two null arrays count as equal and array identity
     * does not matter.
     */
    public boolean equal(UserNameKeyHandle comArg) {
        boolean result;

        if (comArg == null) {
            return false;
        }
        result = Arrays.equals(this.userName, comArg.getUserName());
        if (!result) {

            return false;
        }
        result = Arrays.equals(this.keyHandle, comArg.getKeyHandle());
        if (!result) {
            return false;
        }

        return result;
    }

    public byte[] getKeyHandle() {
        return keyHandle;
    }

    public byte[] getUserName() {
        return userName;
    }

    public void setKeyHandle(byte[] keyHandle) {
        this.keyHandle = keyHandle;
    }

    public void setUserName(byte[] userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("UserNameKeyHandle [userName=");
        l_2.y(userName, builder, ", keyHandle=");
        return builder.append(Arrays.toString(keyHandle)).append("]").toString();
    }
}
