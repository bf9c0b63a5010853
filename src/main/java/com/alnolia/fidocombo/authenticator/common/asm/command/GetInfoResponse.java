/*
 * Carries the reply to a GetInfo request: the inherited response fields plus a GetInfoOut payload,
 * converted to and from JSON by Gson. One fromJSON call builds the nested payload from the same
 * text, and toJSON writes it back as a nested object.
 */
package com.alnolia.fidocombo.authenticator.common.asm.command;

import com.google.gson.JsonSyntaxException;

import util.PathUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GetInfoResponse extends ASMResponse {

    /**
     * Stays null when the JSON has no responseData key; Gson then omits it from toJSON output, and
     * toString prints null.
     */
    private GetInfoOut responseData;

    public static GetInfoResponse fromJSON(String s) throws Exception {
        Gson parser = new Gson();
        try {
            GetInfoResponse o = (GetInfoResponse) parser.fromJson(s, GetInfoResponse.class);
            return o;
        } catch (JsonSyntaxException e) {
            throw new Exception("JSON 문자열에 오류가 있음");
        }
    }

    public GetInfoOut getResponseData() {
        return responseData;
    }

    public void setResponseData(GetInfoOut responseData) {
        this.responseData = responseData;
    }

    @Override
    public String toJSON() {
        return new GsonBuilder().create().toJson(this);
    }

    @Override
    public String toJSONPrettyFormat() {
        GsonBuilder builder = new GsonBuilder();
        builder.setPrettyPrinting();
        return builder.create().toJson(this); 
    }

    @Override
    public String toString() {
        return "GetInfoResponse [" + super.toString() + ", responseData=" + responseData + "]";
    }
}
