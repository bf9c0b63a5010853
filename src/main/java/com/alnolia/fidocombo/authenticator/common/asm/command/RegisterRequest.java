/*
 * Models a Register request: the constructor sets the request type, and args holds a RegisterIn
 * with the registration details. fromJSON parses the nested args object in the same pass, and
 * toJSON writes it back nested under args.
 */
package com.alnolia.fidocombo.authenticator.common.asm.command;

import com.google.gson.JsonSyntaxException;

import util.PathUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class RegisterRequest extends ASMRequest {
    /**
     * Null until setArgs is called or the parsed JSON contains an args object. While it is null,
     * toJSON leaves the args key out.
     */
    private RegisterIn args;

    public RegisterRequest() {
        super();
        this.setRequestType(Request.Register);
    }
    
    public static RegisterRequest fromJSON(String s) throws Exception {
        Gson parser = new Gson();
        try {
            RegisterRequest  o = (RegisterRequest) parser.fromJson(s, RegisterRequest.class);
            return o;
        } catch (JsonSyntaxException e) {
            throw new Exception("JSON 문자열에 오류가 있음");
        }
    }
    
    public RegisterIn getArgs() {
        return args;
    }

    public void setArgs(RegisterIn args) {
        this.args = args;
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
        return "RegisterRequest ["+super.toString() + ", args=" + args +"]";
    }

}
