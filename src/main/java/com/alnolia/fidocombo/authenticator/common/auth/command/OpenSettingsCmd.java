/*
 * Encodes and decodes a command TLV that carries one 1-byte authenticator index. Its layout is
 * fixed at 9 bytes: outer tag 13318 with a 2-byte length, then tag 10253 with length 1, and the
 * index byte at offset 8. encode validates the field first, and decode fills a new instance only
 * after each header matches.
 */
package com.alnolia.fidocombo.authenticator.common.auth.command;

import androidx.appcompat.widget.l_2;

import com.alnolia.fido.uaf.auth.common.AuthException;
import com.alnolia.fidocombo.authenticator.common.auth.utility.TLVHelper;
import com.alnolia.fidocombo.fidoclient.util.CustomLog;

public class OpenSettingsCmd {
    /**
     * Always 9, made of 4 bytes of outer header, 4 of index header and the index byte, and it
     * fails first if the index is unset.
     */
    public short calcTLVSize() throws AuthException {
        checkFieldsValid();
        short size = (short)(2 + 2
            + 2 + 2 + 1);
        return size;
        
    }

    public boolean checkFieldsValid() throws AuthException {

        if (authenticatorIndex == null) {
            throw l_2.e("FIDO", "authenticatorInfo가 null임", "authenticatorInfo가 null임");
        }        
        return true;
    }

    /**
     * The outer length field is 9 - 4 = 5, and the index byte is written from the boxed field
     * checked non-null above.
     */
    public byte[] encode() throws AuthException {
        try {
            short tlvSize = calcTLVSize();
            byte[] buf = new byte[tlvSize];
            TLVHelper.setTag((short)13318, buf, 0);
            TLVHelper.setLength((short)(tlvSize - 4), buf, 2);
            TLVHelper.setTag((short)10253, buf, 4);
            TLVHelper.setLength((short)1, buf, 6);
            buf[8] = this.authenticatorIndex;

            if (9 != tlvSize) {
                CustomLog.e("FIDO", "인코딩된 TLV 크기와 인코딩된 요소들의 크기 합이 서로 틀림");
                throw new AuthException("인코딩된 TLV 크기와 인코딩된 요소들의 크기 합이 서로 틀림");
            }
            return buf;
        }
        catch (IndexOutOfBoundsException e) {
            throw l_2.e("FIDO", "인코딩 버퍼 밖의 영역에 값을 설정하려함", "인코딩 버퍼 밖의 영역에 값을 설정하려함");
        }
    }

    /**
     * Accepts only a buffer of exactly 9 bytes. The outer length must equal tlv.length - 4, the
     * inner length must be 1, and 8 + 1 must reach the end.
     */
    public static OpenSettingsCmd decode(byte[] tlv) throws AuthException {
        try {
            final OpenSettingsCmd cmd = new OpenSettingsCmd();
            short tlvSize;

            if (tlv == null) {
                CustomLog.e("FIDO", "디코딩할 TLV가 null임");
                throw new AuthException();
            }

            if (TLVHelper.getTag(tlv, 0) != 13318) {
                CustomLog.e("FIDO", "첫번째 태그가 Tag_UAFV1_Open_Settings_Cmd가 아님");
                throw new AuthException("첫번째 태그가 Tag_UAFV1_Open_Settings_Cmd가 아님");
            }
            if ((TLVHelper.getLength(tlv, 2) + 4) != tlv.length) {
                CustomLog.e("FIDO", "TLV의 길이 필드 값이 잘 못됨");
                throw new AuthException("TLV의 길이 필드 값이 잘 못됨");
            }

            // authenticat-ro Index 해석
            if (TLVHelper.getTag(tlv, 4) != 10253) {
                CustomLog.e("FIDO", "태그가 Tag_Authenticator_Index가 아님");
                throw new AuthException("태그가 Tag_Authenticator_Index가 아님");
            }
            tlvSize = TLVHelper.getTag(tlv, 6);
            if (tlvSize != 1) {
                CustomLog.e("FIDO", "Authenticator Index 길이가 1이 아님");
                throw new AuthException("Authenticator Index 길이가 1이 아님");
            }
            // The index value itself is not range-checked; any byte is accepted.
            cmd.setAuthenticatorIndex(tlv[8]);

            if (8 + tlvSize != tlv.length) {
                CustomLog.e("FIDO", "디코딩 버퍼의 크기와 디코딩된 요소의 크기 합이 서로 틀림");
                throw new AuthException("디코딩 버퍼의 크기와 디코딩된 요소의 크기 합이 서로 틀림");
            }
            return cmd;
        }
        catch (IndexOutOfBoundsException e) {
            // Short input whose length field still matches ends here when a later read goes past
            // the array; for example, 4 bytes declaring length 0 fail when the inner tag is read.
            throw l_2.e("FIDO", "디코딩 TLV 영역 밖의 데이타에 접근함", "디코딩 TLV 영역 밖의 데이타에 접근함");
        }
    }

    /**
     * Null until set or decoded; encode refuses to run without it.
     */
    public Byte getAuthenticatorIndex() {
        return authenticatorIndex;
    }
    public void setAuthenticatorIndex(Byte authenticatorIndex) {
        this.authenticatorIndex = authenticatorIndex;
    }

    @Override
    public String toString() {
        return "OpenSettingsCmd [authenticatorIndex=" + authenticatorIndex + "]";
    }
    // Fields
    private Byte authenticatorIndex;
    
    private static final String TAG = OpenSettingsCmd.class.getSimpleName();

}
