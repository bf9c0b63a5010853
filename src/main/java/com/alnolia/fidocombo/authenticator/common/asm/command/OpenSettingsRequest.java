/*
 * Models the OpenSettings request, which carries no arguments: the constructor sets the request
 * type, and Gson handles JSON in both directions, writing inherited fields and skipping null ones.
 */
package com.alnolia.fidocombo.authenticator.common.asm.command;

import com.google.gson.JsonSyntaxException;

import util.PathUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class OpenSettingsRequest extends ASMRequest {
    
    public OpenSettingsRequest() {
        super();
        this.setRequestType(Request.OpenSettings);
    }
    
    /**
     * A syntax error becomes a plain Exception with a fixed message, and the Gson exception is not
     * attached as its cause.
     */
    public static OpenSettingsRequest fromJSON(String s) throws Exception {
        Gson parser = new Gson();
        try {
            OpenSettingsRequest o = (OpenSettingsRequest) parser.fromJson(s, OpenSettingsRequest.class);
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
        return "OpenSettingsRequest ["+super.toString()+"]";
    }
    
}
