/*
 * Holds the arguments of a Register request: application ID, username, attestation type and final
 * challenge. It is nested as args inside RegisterRequest and is converted by Gson either alone or
 * as part of that request.
 */
package com.alnolia.fidocombo.authenticator.common.asm.command;

import com.google.gson.JsonSyntaxException;

import util.PathUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class RegisterIn { 
    private String appID;
    private String username;
    /**
     * This is a primitive short, so it reads 0 when the JSON omits it and toJSON always writes it.
     * The String fields, by contrast, are dropped by Gson when they are null.
     */
    private short attestationType;
    /**
     * Kept as an opaque String; this class neither encodes nor checks it.
     */
    private String finalChallenge;
    
    /**
     * Gson also throws JsonSyntaxException when a value has the wrong type, such as text given for
     * attestationType, so that case ends up as the same generic Exception.
     */
    public static RegisterIn fromJSON(String s) throws Exception {
        Gson parser = new Gson();
        try {
            RegisterIn o = (RegisterIn) parser.fromJson(s, RegisterIn.class);
            return o;
        } catch (JsonSyntaxException e) {
            throw new Exception("JSON 문자열에 오류가 있음");
        }
    }

    public String getAppID() {
        return appID;
    }

    public short getAttestationType() {
        return attestationType;
    }

    public String getFinalChallenge() {
        return finalChallenge;
    }
    
    public String getUsername() {
        return username;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setAttestationType(short attestationType) {
        this.attestationType = attestationType;
    }

    public void setFinalChallenge(String finalChallenge) {
        this.finalChallenge = finalChallenge;
    }

    public void setUsername(String username) {
        this.username = username;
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
        return "RegisterIn [appID=" + appID + ", username=" + username + ", attestationType=" + attestationType + ", finalChallenge=" + finalChallenge + "]";
    }

}
