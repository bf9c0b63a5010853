/*
 * Holds the inputs of a register request, namely app ID, username, final challenge and attestation
 * type, and moves them to and from JSON with Gson, keyed by the field names.
 */
package com.alnolia.fidocombo.fidoclient.asm.reg;

import com.alnolia.fidocombo.fidoclient.util.JsonUtil;

import com.google.gson.Gson;

import com.google.gson.GsonBuilder;

public class RegisterIn implements JsonUtil {
	private String appID;
	private String username;
	private String finalChallenge;
	/**
	 * Boxed Short, so an absent attestation type stays null rather than zero, and Gson's default
	 * toJSON then omits the key.
	 */
	private Short attestationType;
	
	@Override
	public void fromJSON(String str) {
		// Every field is copied from the parsed instance, so keys absent from the input reset
		// their fields to null.
		RegisterIn tempObj = (RegisterIn) new Gson().fromJson(str, getClass());
		
		this.appID = tempObj.getAppID();
		this.username = tempObj.getUsername();
		this.finalChallenge = tempObj.getFinalChallenge();
		this.attestationType = tempObj.getAttestationType();
	}
	
	public String getAppID() {
		return appID;
	}
	public Short getAttestationType() {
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
	public void setAttestationType(Short attestationType) {
		this.attestationType = attestationType;
	}
	public void setFinalChallenge(String finalChallenge) {
		this.finalChallenge = finalChallenge;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	@Override
	public String toJSON() {
		return new GsonBuilder().create().toJson(this);
	}
}
