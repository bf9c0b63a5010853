/*
 * Holds returnCode and msg strings bound by Gson under keys of the same names, the same shape as
 * the push result reply.
 */
package com.alnolia.anyauth.android.data.model.network;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * 정보 전송에 대한 응답 데이터를 맵핑하기 위한 클래스
 */
public final class SendTokenIdResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName(value = "returnCode")
    private String returnCode;

    @SerializedName(value = "msg")
    private String msg;

    public String getMsg() {
        return msg;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    @Override
    public String toString() {
        // Null fields print as null inside the brackets, and the output ends with a newline.
        return "returnCode:[" + returnCode + "]\nmsg:[" + msg + "]\n";
    }
}
