/*
 * Holds the app registrations returned by a GetRegistrations call and maps them to and from a JSON
 * object with one array field, appRegs.
 */
package com.alnolia.fidocombo.authenticator.common.asm.command;

import com.google.gson.JsonSyntaxException;

import util.PathUtil;

import java.util.Arrays;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GetRegistrationsOut {
    /**
     * Gson fills this from a JSON array. If the key is absent, the field stays null, and toString
     * prints null through Arrays.toString instead of throwing.
     */
    private AppRegistration[] appRegs;

    public static GetRegistrationsOut fromJSON(String s) throws Exception {
        Gson parser = new Gson();
        try {
            GetRegistrationsOut o = (GetRegistrationsOut) parser.fromJson(s, GetRegistrationsOut.class);
            return o;
        } catch (JsonSyntaxException e) {
            throw new Exception("JSON 문자열에 오류가 있음");
        }
    }

    /**
     * Returns the stored array itself rather than a copy, so changes a caller makes show up in
     * this object.
     */
    public AppRegistration[] getAppRegs() {
        return appRegs;
    }

    public void setAppRegs(AppRegistration[] appRegs) {
        this.appRegs = appRegs;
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
        return "GetRegistrationsOut [appRegs=" + Arrays.toString(appRegs) + "]";
    }
}
