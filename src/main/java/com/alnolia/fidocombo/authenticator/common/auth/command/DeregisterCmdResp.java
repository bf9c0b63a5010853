/*
 * Holds the status code of a deregister response and converts it to and from a fixed 10-byte TLV.
 * The layout is a 4-byte outer header with tag 13828 and length 6, followed by a status entry with
 * tag 10248, length 2 and a 2-byte value. decode fills a new instance through setStatusCode, and
 * encode refuses to run while the code is unset.
 */
package com.alnolia.fidocombo.authenticator.common.auth.command;

import androidx.appcompat.widget.l_2;

import com.alnolia.fido.uaf.auth.common.AuthException;
import com.alnolia.fidocombo.authenticator.common.auth.utility.TLVHelper;
import com.alnolia.fidocombo.fidoclient.util.CustomLog;

public class DeregisterCmdResp {
    private static final String TAG = "DeregisterCmdResp";

    private Short statusCode;

    public static DeregisterCmdResp decode(byte[] decTlvSrc) throws AuthException {
        short tag;
        short length;
        int idx;

        try {
            DeregisterCmdResp result = new DeregisterCmdResp();

            if (decTlvSrc == null) {
                CustomLog.e("FIDO", "디코딩할 TLV가 null임");
                throw new AuthException();
            }
            idx = 0;
            tag = TLVHelper.getTag(decTlvSrc, idx);  // Tag of Deregister Response
            if (tag != 13828) {
                CustomLog.e("FIDO", "첫번째 태그가 Tag_UAFV1_Deregister_Cmd_Response가 아님");
                throw new AuthException("첫번째 태그가 Tag_UAFV1_Deregister_Cmd_Response가 아님");
            }
            length = TLVHelper.getLength(decTlvSrc, idx += 2);
            // The outer length excludes its 4-byte header, so a well-formed 10-byte response
            // declares 6.
            if (length + 4 != decTlvSrc.length) {
                CustomLog.e("FIDO", "TLV의 길이 필드 값이 잘 못됨");
                throw new AuthException("TLV의 길이 필드 값이 잘 못됨");
            }

            // status Code
            tag = TLVHelper.getTag(decTlvSrc, idx += 2);
            if (tag != 10248) {
                CustomLog.e("FIDO", "TLV에 상태코드가 없음");
                throw new AuthException("TLV에 상태코드가 없음");
            }

            length = TLVHelper.getLength(decTlvSrc, idx += 2);
            // The status value must be exactly two bytes, which getShortValue reads from the
            // offset just past this length field.
            if (length != 2) {
                CustomLog.e("FIDO", "TLV에 상태코드 길이가 2가 아님");
                throw new AuthException("TLV에 상태코드 길이가 2가 아님");
            }
            result.setStatusCode(TLVHelper.getShortValue(decTlvSrc, idx += 2));

            // No check follows the status entry, so the outer length check above is the only tie
            // to the buffer size.
            return result;
        } catch (IndexOutOfBoundsException e) {
            throw l_2.e("FIDO", "디코딩 TLV 영역 밖의 데이타에 접근함", "디코딩 TLV 영역 밖의 데이타에 접근함");
        }

    }


    public byte[] encode() throws AuthException {
        try {
            // Checking before allocation means an unset code produces an exception, not a partly
            // written buffer.
            if (statusCode == null) {
                CustomLog.e("FIDO", "statusCode가 null임");
                throw new AuthException("statusCode가 null임");
            }

            // The size is fixed at 4 outer header + 4 status header + 2 value = 10, so the outer
            // length written below is 6.
            byte[] result = new byte[10];

            int idx = 0;

            // tag
            TLVHelper.setTag((short) 13828, result, idx);
            TLVHelper.setLength(
                    (short) (4 + 2),
                    result, idx += 2);

            // Status Code
            TLVHelper.setTag((short) 10248, result, idx += 2);
            TLVHelper.setLength((short) 2, result, idx += 2);
            TLVHelper.setShortValue(statusCode, result, idx += 2);

            return result;
        } catch (IndexOutOfBoundsException e) {
            throw l_2.e("FIDO", "인코딩 버퍼 밖의 영역에 값을 설정하려함", "인코딩 버퍼 밖의 영역에 값을 설정하려함");
        }
    }

    /**
     * @return the statusCode
     */
    public Short getStatusCode() {
        return statusCode;
    }

    /**
     * @param statusCode the statusCode to set
     */
    public void setStatusCode(Short statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("DeregisterCmdResp [statusCode=").append(statusCode).append("]");
        return builder.toString();
    }
}
