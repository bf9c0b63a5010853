/*
 * Models the GetRegistrations request, which has no arguments of its own: the constructor sets the
 * request type and every other field comes from the base request. Gson serializes it with its
 * inherited fields included.
 */
package com.alnolia.fidocombo.authenticator.common.asm.command;

import com.google.gson.JsonSyntaxException;

import util.PathUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GetRegistrationsRequest extends ASMRequest {
    
    /**
     * Gson also runs this constructor during fromJSON, so a parsed object starts typed
     * GetRegistrations until the JSON overrides that field.
     */
    public GetRegistrationsRequest() {
        super();
        this.setRequestType(Request.GetRegistrations);
    }
    
    public static GetRegistrationsRequest fromJSON(String s) throws Exception {
        Gson parser = new Gson();
        try {
            GetRegistrationsRequest o = (GetRegistrationsRequest) parser.fromJson(s, GetRegistrationsRequest.class);
            return o;
        } catch (JsonSyntaxException e) {
            throw new Exception("JSON 문자열에 오류가 있음");
        }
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
        return "GetRegistrationsRequest ["+super.toString()+"]";
    }
    
}
