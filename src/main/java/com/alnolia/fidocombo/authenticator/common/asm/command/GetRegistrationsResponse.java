/*
 * Wraps the reply to a GetRegistrations request: the base response fields plus a
 * GetRegistrationsOut holding the app registrations. One fromJSON call parses the whole tree,
 * including the nested appRegs array, and toJSON writes it back in the same shape.
 */
package com.alnolia.fidocombo.authenticator.common.asm.command;

import com.google.gson.JsonSyntaxException;

import util.PathUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GetRegistrationsResponse extends ASMResponse {

    /**
     * Null when the parsed JSON has no responseData, so a caller must check it before calling
     * getResponseData().getAppRegs().
     */
    private GetRegistrationsOut responseData;

    public static GetRegistrationsResponse fromJSON(String s) throws Exception {
        Gson parser = new Gson();
        try {
            GetRegistrationsResponse o = (GetRegistrationsResponse) parser.fromJson(s, GetRegistrationsResponse.class);
            return o;
        } catch (JsonSyntaxException e) {
            throw new Exception("JSON 문자열에 오류가 있음");
        }
    }

    public GetRegistrationsOut getResponseData() {
        return responseData;
    }

    public void setResponseData(GetRegistrationsOut responseData) {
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
        return "GetRegistrationsResponse [" + super.toString() + ", responseData=" + responseData + "]";
    }
}
