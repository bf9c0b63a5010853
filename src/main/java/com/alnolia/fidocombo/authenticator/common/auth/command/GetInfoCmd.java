/*
 * Builds and checks the fixed 4-byte GetInfo command TLV, which is tag 13313 followed by a zero
 * length field and no value bytes. encode writes exactly the layout that isGetInfoCmdTLV accepts.
 */
package com.alnolia.fidocombo.authenticator.common.auth.command;

import androidx.appcompat.widget.l_2;

import com.alnolia.fido.uaf.auth.common.AuthException;
import com.alnolia.fidocombo.authenticator.common.auth.utility.TLVHelper;
import com.alnolia.fidocombo.fidoclient.util.CustomLog;

public class GetInfoCmd {

    public static byte[] encode() throws AuthException {
        byte[] buf = new byte[4];
        TLVHelper.setTag((short)13313, buf, 0);
        TLVHelper.setLength((short)0, buf, 2);
        return buf;
    }

    /**
     * Returns true or throws, and never returns false. The size check sits outside the try, so
     * only tag and length-field failures add the extra log line before rethrowing.
     */
    public static boolean isGetInfoCmdTLV(byte[] tlv) throws AuthException {
        if (tlv.length != 4) {
            throw l_2.e("FIDO", "TLV 길이가 4가 아님", "TLV 길이가 4가 아님");
        }
        try {
            short tag = TLVHelper.getTag(tlv, 0);
            if (tag != 13313) {
                CustomLog.e("FIDO", "첫번째 태그가 GetInfo_Cmd가 아님");
                throw new AuthException("첫번째 태그가 GetInfo_Cmd가 아님");
            }
            
            if (TLVHelper.getLength(tlv, 2) != 0) {
                CustomLog.e("FIDO", "TLV 길이 필드 값이 0이 아님");
                throw new AuthException("TLV 길이 필드 값이 0이 아님");
            }
            
            return true;
        }
        catch (AuthException e) {
            CustomLog.e("FIDO", "GetInfo_Cmd TLV 검증 시 에러가 발생함");
            throw e;
        }
    }
    
    private static final String TAG = GetInfoCmd.class.getSimpleName();
}
