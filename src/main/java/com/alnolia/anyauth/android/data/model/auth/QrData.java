/*
 * Maps a JSON reply with header, data, returnCode and msg string fields, parsed by fromJSON
 * through the shared Gson instance in GJson.gson, and reports success from the return code.
 * Setters let header and data be replaced after parsing.
 */
package com.alnolia.anyauth.android.data.model.auth;

import com.alnolia.fido.uaf.application.GJson;
import com.google.gson.JsonSyntaxException;

import com.google.gson.annotations.SerializedName;

public class QrData {
    @SerializedName("header")
    private String header;
    @SerializedName("data")
    private String data;
    @SerializedName("returnCode")
    private String returnCode;
    @SerializedName("msg")
    private String msg;

    public QrData() {
    }

    /**
     * A malformed string is rethrown as a new JsonSyntaxException with a fixed message in place of
     * Gson's.
     */
    public static QrData fromJSON(String json) {
        try {
            return (QrData) GJson.gson.fromJson(json, QrData.class);
        } catch (JsonSyntaxException e) {
            throw new JsonSyntaxException("JSON 문자열에 오류가 있음");
        }
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public String getReturnCode() {
        return returnCode;
    }

    /**
     * True only for the exact string 0000; a null or absent code, or one written differently such
     * as 0, gives false.
     */
    public boolean isSuccess() {
        return "0000".equals(returnCode);
    }

    public String getHeader() {
        return header;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("header : ").append(header).append("\n");
        buffer.append("data : ").append(data).append("\n");
        return buffer.toString();
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
