/*
 * Encodes and decodes the reply to an open-settings command as one TLV element. An outer response
 * tag and a 2-byte body length wrap a single status-code TLV, which holds a 2-byte value. decode
 * checks the outer tag, checks that the declared body length covers the whole array, then checks
 * the status-code tag and length before filling a new instance. encode needs statusCode to be set
 * first, because calcTLVSize goes through checkFieldsValid; it then writes the same layout back
 * out.
 */
package com.alnolia.fidocombo.authenticator.common.auth.command;

import com.alnolia.fido.uaf.auth.common.AuthException;
import com.alnolia.fidocombo.authenticator.common.auth.utility.TLVHelper;
import com.alnolia.fidocombo.fidoclient.util.CustomLog;

public class OpenSettingsCmdResp {
    private static final String TAG     = "OpenSettingsCmdResp";

    /**
     * Boxed so that an unset value stays null, which checkFieldsValid rejects before any encoding
     * happens.
     */
    private Short statusCode;

    /**
     * Adds the outer 4-byte header to the 6-byte status-code TLV, giving 10 bytes.
     * checkFieldsValid never returns false, so a null statusCode ends up as an AuthException here
     * rather than as a smaller size.
     */
    private short calcTLVSize() throws AuthException {
        // TAG_UAFV1_OPEN_SETTINGS_CMD_RESPONSE 태그 2바이트 + bodylength 2바이트
        short responseLength = 2 + 2;

        if (this.checkFieldsValid()) {
            // tlv로 인코딩이 된 요소의 크기만 계산
            // statusCode의 TLV크기
            // 태그 2바이트 + bodylength 2바이트 + 값 2바이트 (Short 타입)
            short statusCodeTLVSize = 2 + 2 + 2;
            responseLength += statusCodeTLVSize;
        }
        return responseLength;
    }

    public static OpenSettingsCmdResp decode(byte[] responseBytes) throws AuthException {
        try {
            // This local value, not the class constant, is the log tag used inside decode.
            final String TAG = "FIDO";
            OpenSettingsCmdResp response = new OpenSettingsCmdResp();

            if (responseBytes == null) {
                CustomLog.e(TAG, "디코딩할 TLV가 null임");
                throw new AuthException();
            }
            int idx = 0;
            // Tag_UAFV1_Open_Settings_Cmd_Response
            if (TLVHelper.getTag(responseBytes, idx) != 13830) {
                CustomLog.e(TAG, "첫번째 태그가 Tag_UAFV1_Open_Settings_Cmd_Response가 아님");
                throw new AuthException("첫번째 태그가 Tag_UAFV1_Open_Settings_Cmd_Response가 아님");
            }
            idx += 2;
            short bodyLen = TLVHelper.getLength(responseBytes, idx);
            idx += 2;
            // Example: a 10-byte array must declare bodyLen 6. Any other value is rejected here,
            // before the inner fields are read.
            if ((2 + 2 + bodyLen) != responseBytes.length) {
                CustomLog.e(TAG, "TLV의 길이 필드 값이 잘 못됨");
                throw new AuthException("TLV의 길이 필드 값이 잘 못됨");
            }

            // 여기서 부터 OpenSettingsCmd의 필드들 (상태코드 태그)
            if (TLVHelper.getTag(responseBytes, idx) == 10248) {
                // Only a 2-byte status value is accepted, which matches the fixed 6-byte field
                // that encode writes.
                if (TLVHelper.getLength(responseBytes, idx + 2) != 2) {
                    CustomLog.e(TAG, "TLV에 상태코드 길이가 2가 아님");
                    throw new AuthException("TLV에 상태코드 길이가 2가 아님");
                }
                response.setStatusCode(TLVHelper.getShortValue(responseBytes, idx + 2 + 2));
            } else {
                CustomLog.e(TAG, "TLV에 상태코드가 없음");
                throw new AuthException("TLV에 상태코드가 없음");
            }

            return response;
        } catch (IndexOutOfBoundsException e) {
            CustomLog.e("FIDO", "디코딩 TLV 영역 밖의 데이타에 접근함");
            throw new AuthException("디코딩 TLV 영역 밖의 데이타에 접근함");
        }
    }

    public boolean checkFieldsValid() throws AuthException {
        if (statusCode == null) {
            CustomLog.e("FIDO", "statusCode가 null임");
            throw new AuthException("statusCode가 null임");
        }

        return true;
    }

    // UAFV1OpenSettingsCmdResp를 tlv로 인코딩하는 함수
    public byte[] encode() throws AuthException {
        try {
            // 인코딩할 요소의 전체 크기
            short elementSize = calcTLVSize();

            // calcTLVSize has already run checkFieldsValid, so statusCode is non-null when it is
            // unboxed below.
            byte[] outBuf = new byte[elementSize];
            int idx = 0;

            // set Tag_UAFV1_Open_Settings_Cmd_Response tag
            TLVHelper.setTag((short) 13830, outBuf, idx);
            idx += 2;

            // set bodyLength
            TLVHelper.setLength((short)(elementSize - (2 + 2)), outBuf, idx);
            idx += 2;

            // here the order of field we should follow
            // 1. statusCode
            TLVHelper.setTag((short) 10248, outBuf, idx);
            idx += 2;

            TLVHelper.setLength((short)2, outBuf, idx);
            idx += 2;

            TLVHelper.setShortValue(statusCode, outBuf, idx);
            idx += 2;

            // Checks that the bytes written exactly fill the buffer sized by calcTLVSize; changing
            // the layout here without updating calcTLVSize trips this check.
            if (outBuf.length != idx) {
                CustomLog.e("FIDO", "인코딩된 TLV 크기와 인코딩된 요소들의 크기 합이 서로 틀림");
                throw new AuthException("인코딩된 TLV 크기와 인코딩된 요소들의 크기 합이 서로 틀림");
            }

            return outBuf;
        } catch (IndexOutOfBoundsException e) {
            CustomLog.e("FIDO", "인코딩 버퍼 밖의 영역에 값을 설정하려함");
            throw new AuthException("인코딩 버퍼 밖의 영역에 값을 설정하려함");
        }
    }

    public Short getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Short statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        return "OpenSettingsCmdResp [statusCode=" + statusCode + "]";
    }


}
