/*
 * Holds returnCode and errorMessage strings bound by Gson from keys of the same names; unlike the
 * other replies here the text is read from errorMessage, so a msg key in the JSON is not picked
 * up.
 */
package com.alnolia.anyauth.android.data.model.network;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * 인증서버에서 User 요청을 Cancel 처리 후 응답 데이터를 맵핑하기 위한 클래스
 */
public final class UserCancelResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName(value = "returnCode")
    private String returnCode;

    @SerializedName(value = "errorMessage")
    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    @Override
    public String toString() {
        // Null fields print as null inside the brackets, and the output ends with a newline.
        return "returnCode:[" + returnCode + "]\nerrorMessage:[" + errorMessage + "]\n";
    }
}
