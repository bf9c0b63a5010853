/*
 * Holds one extension entry and converts it to and from TLV bytes: an outer tag (15889 or 15890)
 * with a length, then an ID entry with tag 11795 and a data entry with tag 11796. decode reads the
 * entry at a given offset inside a larger buffer. getExtension and setExtension map between this
 * class and Extension, with 15889 standing for fail_if_unknown true and 15890 for false.
 */
package com.alnolia.fidocombo.authenticator.common.auth.command;

import androidx.appcompat.widget.l_2;

import com.alnolia.fido.uaf.auth.common.AuthException;
import com.alnolia.fido.uaf.util.Base64URLHelper;
import com.alnolia.fidocombo.authenticator.common.asm.command.Extension;
import com.alnolia.fidocombo.authenticator.common.auth.utility.TLVHelper;
import com.alnolia.fidocombo.fidoclient.util.CustomLog;

import java.util.Arrays;

public class ExtensionCmd {
    private static final String TAG = "ExtensionCmd";

    /**
     * encode writes tagCmd unchanged as the outer tag. It is 0 until decode, setTagCmd or
     * setExtension sets it.
     */
    private short tagCmd;
    private byte[] idCmd;
    private byte[] dataCmd;

    /**
     * Only the instance is returned, not the end offset. The bytes consumed equal calcTLVSize: 12
     * plus the ID and data lengths.
     */
    public static ExtensionCmd decode(byte[] decTlvSrc, int index) throws AuthException {
        short tag;

        try {
            ExtensionCmd result = new ExtensionCmd();

            if (decTlvSrc == null) {
                CustomLog.e("FIDO", "디코딩할 TLV가 null임");
                throw new AuthException();
            }
            tag = TLVHelper.getTag(decTlvSrc, index);
            // 15889: Tag_Extension, 15890: optional extension
            if (tag != 15889 && tag != 15890) {
                CustomLog.e("FIDO", "태그가 Tag_Extension이 아님");
                throw new AuthException("태그가 Tag_Extension이 아님");
            }
            result.setTagCmd(tag);
            // Only an upper bound is checked, and it is measured against the whole buffer from its
            // start rather than from index.
            if (TLVHelper.getLength(decTlvSrc, index += 2) + 4 > decTlvSrc.length) {
                CustomLog.e("FIDO", "TLV의 길이 필드 값이 잘 못됨");
                throw new AuthException("TLV의 길이 필드 값이 잘 못됨");
            }

            index += 2;
            if (TLVHelper.getTag(decTlvSrc, index) != 11795) {
                CustomLog.e("FIDO", "태그가 Tag_Extension_Id가 아님");
                throw new AuthException("태그가 Tag_Extension_Id가 아님");
            }

            short length = TLVHelper.getShortValue(decTlvSrc, index += 2);
            result.setIDCmd(TLVHelper.getValue(decTlvSrc, index += 2, length));

            index += length;
            if (TLVHelper.getTag(decTlvSrc, index) != 11796) {
                CustomLog.e("FIDO", "태그가 Tag_Extension_Data가 아님");
                throw new AuthException("태그가 Tag_Extension_Data가 아님");
            }
            length = TLVHelper.getShortValue(decTlvSrc, index += 2);
            result.setDataCmd(TLVHelper.getValue(decTlvSrc, index += 2, length));

            // The data must not run past the buffer end, but trailing bytes are allowed because
            // this entry can sit inside a larger buffer.
            if (index + length > decTlvSrc.length) {
                CustomLog.e("FIDO", "디코딩 버퍼의 크기와 디코딩된 요소의 크기 합이 서로 틀림");
                throw new AuthException("디코딩 버퍼의 크기와 디코딩된 요소의 크기 합이 서로 틀림");
            }

            return result;
        } catch (IndexOutOfBoundsException e) {
            throw l_2.e("FIDO", "디코딩 TLV 영역 밖의 데이타에 접근함", "디코딩 TLV 영역 밖의 데이타에 접근함");
        }
    }

    public short calcTLVSize() throws AuthException {
        checkFieldsValid();

        // calcTLVSize runs checkFieldsValid first. Example: a 5-byte ID and 3-byte data give 4 + 9
        // + 7 = 20 bytes, and the outer length field holds 16.
        short len = 4;
        len += (4 + idCmd.length);
        len += (4 + dataCmd.length);

        return len;
    }

    public boolean checkFieldsValid() throws AuthException {
        if (idCmd == null)
            throw l_2.e("FIDO", "extensionID가 null임", "extensionID가 null임");

        if (dataCmd == null)
            throw l_2.e("FIDO", "extensionData가 null임", "extensionData가 null임");

        return true;
    }

    public byte[] encode() throws AuthException {
        try {
            int idx = 0;
            short len = calcTLVSize();
            byte[] decTlvSrc = new byte[len];

            TLVHelper.setTag(tagCmd, decTlvSrc, idx);
            TLVHelper.setLength((short) (len - 4), decTlvSrc, idx += 2);

            TLVHelper.setTag((short) 11795, decTlvSrc, idx += 2);
            TLVHelper.setLength((short) idCmd.length, decTlvSrc, idx += 2);
            TLVHelper.setValue(idCmd, decTlvSrc, idx += 2);

            idx += idCmd.length;
            TLVHelper.setTag((short) 11796, decTlvSrc, idx);
            TLVHelper.setLength((short) dataCmd.length, decTlvSrc, idx += 2);
            TLVHelper.setValue(dataCmd, decTlvSrc, idx += 2);

            if (idx + dataCmd.length != len) {
                CustomLog.e("FIDO", "인코딩된 TLV 크기와 인코딩된 요소들의 크기 합이 서로 틀림");
                throw new AuthException("인코딩된 TLV 크기와 인코딩된 요소들의 크기 합이 서로 틀림");
            }

            return decTlvSrc;
        } catch (IndexOutOfBoundsException e) {
            throw l_2.e("FIDO", "인코딩 버퍼 밖의 영역에 값을 설정하려함", "인코딩 버퍼 밖의 영역에 값을 설정하려함");
        }
    }

    public byte[] getDataCmd() {
        return dataCmd;
    }

    public Extension getExtension() {
        Extension extCmd = new Extension();

        // Tag 15889 maps to fail_if_unknown true; any other tag maps to false.
        if (tagCmd == 15889)
            extCmd.setFail_if_unknown(true);
        else
            extCmd.setFail_if_unknown(false);

        // The ID bytes become a string in the platform default charset. The data string is the
        // Base64URL encoding of the raw bytes.
        extCmd.setId(new String(idCmd));
        extCmd.setData(Base64URLHelper.encodeToString(dataCmd));

        return extCmd;
    }

    public byte[] getIDCmd() {
        return idCmd;
    }

    public short getTagCmd() {
        return tagCmd;
    }

    public void setDataCmd(byte[] dataCmd) {
        this.dataCmd = dataCmd;
    }

    /**
     * Only extensions with fail_if_unknown false are accepted. A true flag throws after tagCmd has
     * already been set to 15889, and idCmd and dataCmd keep their old values.
     */
    public boolean setExtension(Extension extCmd) throws AuthException {
        if (extCmd.isFail_if_unknown())
            tagCmd = 15889;
        else
            tagCmd = 15890;

        if (tagCmd == 15889) {
            CustomLog.e("FIDO", "알 수 없는 id(" + extCmd.getId() + ")임");
            throw new AuthException("알 수 없는 id(" + extCmd.getId() + ")임");
        }

        // The data string's characters are stored as default-charset bytes, with no Base64URL
        // decoding.
        dataCmd = (extCmd.getData()).getBytes();
        idCmd = (extCmd.getId()).getBytes();

        return true;
    }

    public void setIDCmd(byte[] idCmd) {
        this.idCmd = idCmd;
    }

    public void setTagCmd(short tagCmd) {
        this.tagCmd = tagCmd;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ExtensionCmd [Tag=").append(tagCmd)
                .append(", ID=").append(Arrays.toString(idCmd))
                .append(", Data=").append(Arrays.toString(dataCmd)).append("]");
        return builder.toString();
    }

}
