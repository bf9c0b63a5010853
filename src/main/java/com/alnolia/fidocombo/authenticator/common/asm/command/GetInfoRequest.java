package com.alnolia.fidocombo.authenticator.common.asm.command;

import com.google.gson.JsonSyntaxException;

import util.PathUtil;

import json.JsonParser;
import json.JsonBuilder;

/**
 * Request that asks the ASM for authenticator info. The constructor fixes the request type, so a
 * new instance always carries Request.GetInfo.
 */
public class GetInfoRequest extends ASMRequest {

    
    public GetInfoRequest() {
        super();
        this.setRequestType(Request.GetInfo);
    }
    
    /**
     * Only JsonSyntaxException becomes a plain Exception with a fixed message. Any other exception
     * from the parser passes through unchanged.
     */
    public static GetInfoRequest fromJSON(String s) throws Exception {
        JsonParser parser = PathUtil.createParser();
        try {
            GetInfoRequest o = (GetInfoRequest) parser.fromJson(GetInfoRequest.class, s);
            return o;
        } catch (JsonSyntaxException e) {
            throw new Exception("JSON 문자열에 오류가 있음");
        }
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
        return "GetInfoRequest ["+super.toString()+"]";
    }
    
}
