/*
 * Holds one application's registration record, its app ID and key IDs, and converts it to and from
 * JSON with Gson, using the field names as keys.
 */
package com.alnolia.fidocombo.fidoclient.asm.reg;

import com.alnolia.fidocombo.fidoclient.util.JsonUtil;

import com.google.gson.Gson;

import com.google.gson.GsonBuilder;

public class AppRegistration implements JsonUtil {
	private String appID;
	private String []keyIDs;
	
	@Override
	public void fromJSON(String str) {
		// Parses into a separate instance of the runtime class and copies both fields, so a key
		// missing from the input clears the matching field.
		AppRegistration tempObj = (AppRegistration) new Gson().fromJson(str, getClass());
		
		this.appID = tempObj.getAppID();
		this.keyIDs = tempObj.getKeyIDs();
	}
	
	public String getAppID() {
		return appID;
	}
	public String[] getKeyIDs() {
		return keyIDs;
	}
	public void setAppID(String appID) {
		this.appID = appID;
	}
	public void setKeyIDs(String[] keyIDs) {
		this.keyIDs = keyIDs;
	}
	@Override
	public String toJSON() {
		return new GsonBuilder().create().toJson(this);
	}
}
