package com.alnolia.fidocombo.authenticator.common.asm.command;

import com.google.gson.JsonSyntaxException;

import util.PathUtil;

import json.JsonParser;
import json.JsonBuilder;

/**
 * Response with no payload. This class declares no fields, so only what ASMResponse holds is
 * serialized.
 */
public class OpenSettingsResponse extends ASMResponse {

    /**
     * Malformed JSON becomes a plain Exception with a fixed message. Other exceptions from the
     * parser are not caught.
     */
    public static OpenSettingsResponse fromJSON(String s) throws Exception {
        JsonParser parser = PathUtil.createParser();
        try {
            OpenSettingsResponse o = (OpenSettingsResponse) parser.fromJson(OpenSettingsResponse.class, s);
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
        return "OpenSettingsResponse ["+super.toString()+"]";
    }

}
