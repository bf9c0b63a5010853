/*
 * Holds what a Register operation returns: an assertion string and the name of its assertion
 * scheme. It travels as responseData inside RegisterResponse, and Gson converts it the same way as
 * the other command types.
 */
package com.alnolia.fidocombo.authenticator.common.asm.command;

import com.google.gson.JsonSyntaxException;

import util.PathUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class RegisterOut {
    /**
     * Stored as an opaque String; this class neither parses nor validates it.
     */
    private String assertion;
    private String assertionScheme;
    
    /**
     * A key missing from the JSON leaves the matching field null instead of making the parse fail.
     */
    public static RegisterOut fromJSON(String s) throws Exception {
        Gson parser = new Gson();
        try {
            RegisterOut o = (RegisterOut) parser.fromJson(s, RegisterOut.class);
            return o;
        } catch (JsonSyntaxException e) {
            throw new Exception("JSON 문자열에 오류가 있음");
        }
    }

    public String getAssertion() {
        return assertion;
    }

    public String getAssertionScheme() {
        return assertionScheme;
    }

    public void setAssertion(String assertion) {
        this.assertion = assertion;
    }

    public void setAssertionScheme(String assertionScheme) {
        this.assertionScheme = assertionScheme;
    }
    
    public String toJSON() { 
        return new GsonBuilder().create().toJson(this);
    }
    
    public String toJSONPrettyFormat() {
        GsonBuilder builder = new GsonBuilder();
        builder.setPrettyPrinting();
        return builder.create().toJson(this); 
    }    

    @Override
    public String toString() {
        return "RegisterOut [assertion=" + assertion + ", assertionScheme=" + assertionScheme + "]";
    }
}
