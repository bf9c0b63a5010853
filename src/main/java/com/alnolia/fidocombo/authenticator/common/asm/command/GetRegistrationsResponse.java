package com.alnolia.fidocombo.authenticator.common.asm.command;

import com.google.gson.JsonSyntaxException;

import util.PathUtil;

import json.JsonParser;
import json.JsonBuilder;

/**
 * Response to GetRegistrations. responseData carries the GetRegistrationsOut and is null on a new
 * instance until it is set.
 */
public class GetRegistrationsResponse extends ASMResponse {

    private GetRegistrationsOut responseData;

    public static GetRegistrationsResponse fromJSON(String s) throws Exception {
        JsonParser parser = PathUtil.createParser();
        try {
            GetRegistrationsResponse o = (GetRegistrationsResponse) parser.fromJson(GetRegistrationsResponse.class, s);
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
        return new JsonBuilder().build().toJson(this);
    }

    @Override
    public String toJSONPrettyFormat() {
        JsonBuilder builder = new JsonBuilder();
        builder.prettyPrinting = true;
        return builder.build().toJson(this); 
    }    
    
    @Override
    public String toString() {
        // responseData prints through GetRegistrationsOut.toString, or as "null" when unset, so
        // the registration list appears inside this text.
        return "GetRegistrationsResponse [" + super.toString() + ", responseData=" + responseData + "]";
    }
}
