/*
 * Wraps the reply to a Register request: the base response fields plus a RegisterOut holding the
 * assertion and its scheme. Gson parses and writes the nested payload together with the outer
 * object.
 */
package com.alnolia.fidocombo.authenticator.common.asm.command;

import com.google.gson.JsonSyntaxException;

import util.PathUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class RegisterResponse extends ASMResponse {
    /**
     * Null when the parsed JSON has no responseData, so readers must check it before using the
     * assertion.
     */
    private RegisterOut responseData;

    public static RegisterResponse fromJSON(String s) throws Exception {
        Gson parser = new Gson();
        try {
            RegisterResponse  o = (RegisterResponse) parser.fromJson(s, RegisterResponse.class);
            return o;
        } catch (JsonSyntaxException e) {
            throw new Exception("JSON 문자열에 오류가 있음");
        }
    }

    public RegisterOut getResponseData() {
        return responseData;
    }

    public void setResponseData(RegisterOut responseData) {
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
    
    /**
     * Uses super.toString for the base part and appends the payload's own toString, or null when
     * there is no payload.
     */
    @Override
    public String toString() {
        return "RegisterResponse ["+super.toString()+", responseData=" + responseData + "]";
    }
}
