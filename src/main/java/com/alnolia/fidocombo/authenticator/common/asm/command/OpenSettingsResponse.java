/*
 * Represents the reply to OpenSettings, which adds no payload: every field it serializes or prints
 * comes from the base response. Gson builds it through the implicit no-argument constructor.
 */
package com.alnolia.fidocombo.authenticator.common.asm.command;

import com.google.gson.JsonSyntaxException;

import util.PathUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class OpenSettingsResponse extends ASMResponse {

    public static OpenSettingsResponse fromJSON(String s) throws Exception {
        Gson parser = new Gson();
        try {
            OpenSettingsResponse o = (OpenSettingsResponse) parser.fromJson(s, OpenSettingsResponse.class);
            return o;
        } catch (JsonSyntaxException e) {
            throw new Exception("JSON 문자열에 오류가 있음");
        }
    }
    
    /**
     * A new Gson instance is built on each call, so no serializer state is shared between objects.
     */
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
        return "OpenSettingsResponse ["+super.toString()+"]";
    }

}
