/*
 * Carries the app ID and key ID of a deregistration request, and converts them to and from JSON
 * with Gson.
 */
package com.alnolia.fidocombo.fidoclient.asm.dereg;

import com.alnolia.fidocombo.fidoclient.util.JsonUtil;

import com.google.gson.Gson;

import com.google.gson.GsonBuilder;

public class DeregisterIn implements JsonUtil {
	private String appID;
	private String keyID;
	
	@Override
	public void fromJSON(String json) {
		
		// Gson parses into a separate instance and both fields are copied from it, so a field
		// missing from the JSON sets this object's value to null.
		DeregisterIn in = (DeregisterIn) new Gson().fromJson(json, getClass());
		
		this.appID = in.getAppID();
		this.keyID = in.getKeyID();
	}
	
	public String getAppID() {
		return this.appID;
	}
	
	public String getKeyID() {
		return this.keyID;
	}
	
	public void setAppID(String appID) {
		this.appID = appID;
	}
	
	public void setKeyID(String keyID) {
		this.keyID = keyID;
	}
	
	@Override
	public String toJSON() {
		GsonBuilder gson = new GsonBuilder();
		return gson.create().toJson(this);
	}
	
	
}
