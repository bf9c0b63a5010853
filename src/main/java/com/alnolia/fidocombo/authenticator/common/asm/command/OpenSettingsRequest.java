package com.alnolia.fidocombo.authenticator.common.asm.command;

import com.google.gson.JsonSyntaxException;

import util.PathUtil;

import json.JsonParser;
import json.JsonBuilder;

/**
 * Request with no arguments of its own. Everything beyond the type tag comes from ASMRequest.
 */
public class OpenSettingsRequest extends ASMRequest {
    
    public OpenSettingsRequest() {
        super();
        // Set in the constructor, so every new instance starts with the OpenSettings tag.
        this.setRequestType(Request.OpenSettings);
    }
    
    public static OpenSettingsRequest fromJSON(String s) throws Exception {
        JsonParser parser = PathUtil.createParser();
        try {
            OpenSettingsRequest o = (OpenSettingsRequest) parser.fromJson(OpenSettingsRequest.class, s);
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
        return "OpenSettingsRequest ["+super.toString()+"]";
    }
    
}
