package com.alnolia.fidocombo.fidoclient.asm.reg;

import com.alnolia.fidocombo.fidoclient.util.JsonUtil;

import h8.PathUtil;

import qc.JsonBuilder;

public class AppRegistration implements JsonUtil {
	private String appID;
	private String []keyIDs;
	
	@Override
	public void fromJSON(String str) {
		// Parses into a separate instance and copies each field onto this one, so references
		// already held to this object see the parsed values.
		AppRegistration tempObj = (AppRegistration) PathUtil.getParser().fromJson(getClass(), str);
		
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
		return new JsonBuilder().create().toJson(this);
	}
}
