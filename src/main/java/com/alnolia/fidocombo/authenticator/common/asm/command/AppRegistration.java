/*
 * Pairs one appID with an array of keyIDs and moves that pair to and from JSON with Gson.
 */
package com.alnolia.fidocombo.authenticator.common.asm.command;

import com.google.gson.JsonSyntaxException;

import util.PathUtil;

import java.util.Arrays;

import com.google.gson.GsonBuilder;
import com.google.gson.Gson;

@SuppressWarnings("unused")
public class AppRegistration {
	private String appID;
	private String[] keyIDs;

	public AppRegistration() {

	}

	/**
	 * Stores the array reference as given, so later changes to the caller's array show through
	 * getKeyIDs and toJSON.
	 */
	public AppRegistration(String appID, String[] keyIDs) {
		this.appID = appID;
		this.keyIDs = keyIDs;
	}

	/**
	 * Fields absent from the JSON stay null instead of causing a failure. Syntax errors or wrong
	 * types surface as a plain checked Exception.
	 */
	public static AppRegistration fromJSON(String jsonString) throws Exception {
		AppRegistration fromJson;
		Gson jsonMapper = new Gson();
		try {
			fromJson = jsonMapper.fromJson(jsonString, AppRegistration.class);
		} catch (JsonSyntaxException e) {
			throw new Exception("JSON 문자열에 오류가 있음");
		}
		return fromJson;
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
		// Arrays.toString prints the keyIDs contents, or the text null when the array is unset.
		return "AppRegistration [appID=" + appID + ", keyIDs="
				+ Arrays.toString(keyIDs) + "]";
	}

}
