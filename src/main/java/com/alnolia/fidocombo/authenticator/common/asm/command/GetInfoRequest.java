/*
 * Models the GetInfo request: the no-argument constructor sets the request type, and Gson converts
 * instances to and from JSON text. Gson calls that constructor when parsing, so the type it sets
 * stays unless the parsed JSON supplies its own value for that field.
 */
package com.alnolia.fidocombo.authenticator.common.asm.command;

import com.google.gson.JsonSyntaxException;

import util.PathUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GetInfoRequest extends ASMRequest {

    
    public GetInfoRequest() {
        super();
        this.setRequestType(Request.GetInfo);
    }
    
    /**
     * Only JsonSyntaxException is caught, and it is replaced by a plain Exception with a fixed
     * message and no cause, so the parser's detail is lost.
     */
    public static GetInfoRequest fromJSON(String s) throws Exception {
        Gson parser = new Gson();
        try {
            GetInfoRequest o = (GetInfoRequest) parser.fromJson(s, GetInfoRequest.class);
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
        return "GetInfoRequest ["+super.toString()+"]";
    }
    
}
