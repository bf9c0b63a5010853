/*
 * Encodes and decodes the reply to a GetInfo command as a nested TLV. An outer tag 13825 holds a
 * status code TLV and then, only when the status is zero, an API version TLV and zero or more
 * authenticator info TLVs. encode validates the fields, sizes the buffer through calcTLVSize, and
 * writes each part at a running offset. decode walks the bytes in the same order and fills a fresh
 * instance through the setters. A nonzero status ends both paths right after the status code, so
 * the version and the infos are neither written nor read.
 */
package com.alnolia.fidocombo.authenticator.common.auth.command;

import androidx.appcompat.widget.l_2;

import com.alnolia.fido.uaf.auth.common.AuthException;
import com.alnolia.fidocombo.authenticator.common.auth.utility.ByteHelper;
import com.alnolia.fidocombo.authenticator.common.auth.utility.TLVHelper;
import com.alnolia.fidocombo.fidoclient.util.CustomLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GetInfoCmdResp {

    /**
     * Zero means success; any other value leaves the rest of the reply absent.
     */
    private Short statusCode;
    private Byte apiVersion;
    /**
     * May be null or empty; each element encodes itself as a complete TLV that is copied in whole.
     */
    private AuthenticatorInfo authenticatorInfo[];
        
    /**
     * Returns the whole encoded length in bytes, outer header included. A nonzero status gives 4 +
     * 6 = 10, and a zero status with two 20-byte infos gives 10 + 5 + 40 = 55.
     */
    private short calcTLVSize() throws AuthException {
        checkFieldsValid();
        // status code TLV header plus the 2-byte status code, after the outer tag and length
        short size = (short)(2 + 2
            + 2 + 2 + 2);

        if (this.statusCode != 0) {
            return size;
        }
        size += (2 + 2 + 1);
        if (authenticatorInfo == null) {
            return size;
        }
        for (int i = 0; i < authenticatorInfo.length; ++i) {
            size += authenticatorInfo[i].calcTLVSize();
        }
        return size;
    }

    /**
     * Checks only what encoding needs: a non-null status and, when it is zero, version 0x01 and
     * non-null, valid infos. An element's error is rethrown with its array position put before the
     * message.
     */
    public boolean checkFieldsValid() throws AuthException {

        if (statusCode == null) {
            throw l_2.e("FIDO", "statusCode가 null임", "statusCode가 null임");
        }
        else if (statusCode != 0) {
            return true;
        }
        if (apiVersion != 0x01) {
            throw l_2.e("FIDO", "API Version이 0x01이 아님", "API Version이 0x01이 아님");
        }
        if (this.authenticatorInfo == null) {
            return true;
        }
        for (int i = 0; i < authenticatorInfo.length; ++i) {
            if (authenticatorInfo[i] == null) {
                CustomLog.e("FIDO", i + "번째 authenticatorInfo가 null임");
                throw new AuthException(i + "번째 authenticatorInfo가 null임");
            }
            try {
                authenticatorInfo[i].checkFieldsValid();
            }
            catch (AuthException e) {
                CustomLog.e("FIDO", i + "번째 authenticatorInfo 필드가 잘못됨");
                throw new AuthException(i + "번째 authenticatorInfo : " + e.getMessage());
            }

        }
        return true;
    }

    public byte[] encode() throws AuthException {
        try {
            short tlvSize = calcTLVSize();
            byte[] buf = new byte[tlvSize];
            TLVHelper.setTag((short)13825, buf, 0);
            // The length field excludes the 4-byte outer header, so a 10-byte buffer records 6.
            TLVHelper.setLength((short)(tlvSize - 4), buf, 2);
            TLVHelper.setTag((short)10248, buf, 4);
            TLVHelper.setLength((short)2, buf, 6);
            TLVHelper.setShortValue(statusCode, buf, 8);

            if (this.statusCode != 0) {
                return buf;
            }
            // Offset 10 is the first byte after the status code value.
            int index = 8 + 2;
            TLVHelper.setTag((short)10254, buf, index);
            TLVHelper.setLength((short)1, buf, index + 2);
            buf[index + 2 + 2] = this.apiVersion;

            index = index + (2 + 2 + 1);
            // Equal offsets mean calcTLVSize added nothing for infos, which keeps a null array
            // away from the loop below.
            if (index == tlvSize) {
                return buf;
            }
            for (int i = 0; i < this.authenticatorInfo.length; ++i) {
                byte[] encodedInfo = this.authenticatorInfo[i].encode();
                TLVHelper.setValue(encodedInfo, buf, index);
                index += (encodedInfo.length);
            }

            // Catches any difference between calcTLVSize and the bytes each element's encode
            // actually returned.
            if (index != tlvSize) {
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
     * The whole buffer must be exactly one response TLV. With a nonzero status, the result keeps a
     * null version and null infos.
     */
    public static GetInfoCmdResp decode(byte[] tlv) throws AuthException {
        try {
            final GetInfoCmdResp cmdResp = new GetInfoCmdResp();
            int tlvSize;
            int index = 0;

            if (tlv == null) {
                CustomLog.e("FIDO", "디코딩할 TLV가 null임");
                throw new AuthException();
            }

            if (TLVHelper.getTag(tlv, 0) != 13825) {
                CustomLog.e("FIDO", "첫번째 태그가 GetInfo_Cmd_Response가 아님");
                throw new AuthException("첫번째 태그가 GetInfo_Cmd_Response가 아님");
            }
            // The outer length must cover every remaining byte; for example, a 15-byte reply must
            // declare 11.
            if ((TLVHelper.getLength(tlv, 2) + 4) != tlv.length) {
                CustomLog.e("FIDO", "TLV의 길이 필드 값이 잘 못됨");
                throw new AuthException("TLV의 길이 필드 값이 잘 못됨");
            }

            // 상태 코드 해석
            if (TLVHelper.getTag(tlv, 4) != 10248) {
                CustomLog.e("FIDO", "TLV에 상태코드가 없음");
                throw new AuthException("TLV에 상태코드가 없음");
            }
            tlvSize = TLVHelper.getLength(tlv, 6);
            if (tlvSize != 2) {
                CustomLog.e("FIDO", "TLV에 상태코드 길이가 2가 아님");
                throw new AuthException("TLV에 상태코드 길이가 2가 아님");
            }
            // 상태코드 값 decode
            short statusCode = TLVHelper.getShortValue(tlv, 8);
            cmdResp.setStatusCode(statusCode);
            if (statusCode != 0) {
                return cmdResp;
            }
            // API 버전 해석
            index = 8 + tlvSize;
            // tlvSize is 2 here, so the version TLV starts at offset 10.
            if (TLVHelper.getTag(tlv, index) != 10254) {
                CustomLog.e("FIDO", "Tag_API_Version 태그가 아님");
                throw new AuthException("Tag_API_Version 태그가 아님");
            }
            if (TLVHelper.getTag(tlv, index + 2) != 1) {
                CustomLog.e("FIDO", "Tag_API_Version 길이가 1이 아님");
                throw new AuthException("Tag_API_Version 길이가 1이 아님");
            }
            // The version byte is stored without checking its value; checkFieldsValid enforces
            // 0x01 only when encoding.
            cmdResp.setAPIVersion(tlv[index + 2 + 2]);

            // AuthInfo 를 decode
            index = index + 2 + 2 + 1;
            // A reply that stops after the version leaves authenticatorInfo null rather than
            // empty.
            if (index == tlv.length) {
                return cmdResp;
            }
            if (TLVHelper.getTag(tlv, index) != 14353) {
                CustomLog.e("FIDO", "Tag_Authenticator_Info 태그가 아님");
                throw new AuthException("Tag_Authenticator_Info 태그가 아님");
            }
            List<AuthenticatorInfo> authenticatorInfoList = new ArrayList<>();
            // The loop stops at the end of the buffer or at the first tag other than 14353, and
            // anything left over then fails the size check below.
            do {
                // Each info spans its length field, read at index + 2, plus its own 4-byte header,
                // and the slice is decoded on its own.
                int infoTlvSize = TLVHelper.getTag(tlv, index + 2) + 4;
                byte[] info = ByteHelper.copyByteArray(tlv, index, infoTlvSize);
                AuthenticatorInfo authInfo = AuthenticatorInfo.decode(info);
                authenticatorInfoList.add(authInfo);
                index += infoTlvSize;
                if (index == tlv.length) {
                    break;
                }
            }
            while (TLVHelper.getTag(tlv, index) == 14353);

            cmdResp.setAuthenticatorInfo(authenticatorInfoList.toArray(new AuthenticatorInfo[0]));
            if (index != tlv.length) {
                CustomLog.e("FIDO", "디코딩 버퍼의 크기와 디코딩된 요소의 크기 합이 서로 틀림");
                throw new AuthException("디코딩 버퍼의 크기와 디코딩된 요소의 크기 합이 서로 틀림");
            }

            return cmdResp;
        }
        catch (IndexOutOfBoundsException e) {
            // Truncated input that reads beyond the array ends here, including input shorter than
            // the 4-byte outer header.
            throw l_2.e("FIDO", "디코딩 TLV 영역 밖의 데이타에 접근함", "디코딩 TLV 영역 밖의 데이타에 접근함");
        }
    }

    // Getter & Setter
    public Byte getAPIVersion() {
        return apiVersion;
    }
    public AuthenticatorInfo[] getAuthenticatorInfo() {
        return authenticatorInfo;
    }
    public Short getStatusCode() {
        return statusCode;
    }
    public void setAPIVersion(Byte aPIVersion) {
        this.apiVersion = aPIVersion;
    }
    public void setAuthenticatorInfo(AuthenticatorInfo[] authenticatorInfo) {
        this.authenticatorInfo = authenticatorInfo;
    }
    public void setStatusCode(Short statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        return "GetInfoCmdResp [statusCode=" + statusCode + ", aPIVersion=" + apiVersion + ", authenticatorInfo=" + Arrays.toString(authenticatorInfo)
            + "]";
    }


    private static final String TAG = GetInfoCmdResp.class.getSimpleName();

}
