/*
 * Holds the arguments of a deregister call, an appID and a single keyID, and converts them to and
 * from JSON with Gson. DeregisterRequest nests it as args.
 */
package com.alnolia.fidocombo.authenticator.common.asm.command;

import com.google.gson.JsonSyntaxException;

import util.PathUtil;

import com.google.gson.GsonBuilder;
import com.google.gson.Gson;

@SuppressWarnings("unused")
public class DeregisterIn {
	private String appID;
	private String keyID;

	/**
	 * Returns null for null or empty input. Bad syntax becomes a plain checked Exception, and
	 * missing keys leave their fields null.
	 */
	public static DeregisterIn fromJSON(String jsonString) throws Exception {
		DeregisterIn fromJson;
		Gson jsonMapper = new Gson();
		try {
			fromJson = jsonMapper.fromJson(jsonString, DeregisterIn.class);
		} catch (JsonSyntaxException e) {
			throw new Exception("JSON 문자열에 오류가 있음");
		}
		return fromJson;
	}

	public String getAppID() {
		return appID;
	}

	public String getKeyID() {
		return keyID;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public void setKeyID(String keyID) {
		this.keyID = keyID;
	}

	public String toJSON() {
		return new GsonBuilder().create().toJson(this);
	}

	public String toJSONPrettyFormat() {
		GsonBuilder jsonBuilder = new GsonBuilder();
		jsonBuilder.setPrettyPrinting();
		return jsonBuilder.create().toJson(this);
	}

	@Override
	public String toString() {
		return "DeregisterIn [appID=" + appID + ", keyID=" + keyID + "]";
	}
}
