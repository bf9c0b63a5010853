/*
 * Maps a small JSON object with random and userno string keys, parsed by fromJSON through the
 * shared Gson instance in GJson.gson, with setters for building or changing one by hand.
 */
package com.alnolia.anyauth.android.data.model.auth;

import com.alnolia.fido.uaf.application.GJson;
import com.google.gson.JsonSyntaxException;

import com.google.gson.annotations.SerializedName;

public class QrHeader {
    @SerializedName("random")
    private String random;
    @SerializedName("userno")
    private String userno;


    public QrHeader() {
    }

    /**
     * A malformed string is rethrown as a new JsonSyntaxException with a fixed message in place of
     * Gson's.
     */
    public static QrHeader fromJSON(String json) {
        try {
            return (QrHeader) GJson.gson.fromJson(json, QrHeader.class);
        } catch (JsonSyntaxException ex) {
            throw new JsonSyntaxException("JSON 문자열에 오류가 있음");
        }
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public void setUserno(String userno) {
        this.userno = userno;
    }

    public String getRandom() {
        return random;
    }

    public String getUserno() {
        return userno;
    }


    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("header : ").append(random).append("\n");
        buffer.append("data : ").append(userno).append("\n");
        return buffer.toString();
    }

}
