/*
 * Wraps an array of AuthenticatorInfo entries and converts it to and from JSON with Gson.
 */
package com.alnolia.fidocombo.authenticator.common.asm.command;

import com.google.gson.JsonSyntaxException;

import util.PathUtil;

import java.util.Arrays;

import com.google.gson.GsonBuilder;
import com.google.gson.Gson;

@SuppressWarnings("unused")
public class GetInfoOut {
	/**
	 * The capitalised field name is the JSON key, so the text must use Authenticators. A
	 * lower-case authenticators key is ignored and leaves this null.
	 */
	private AuthenticatorInfo[] Authenticators;

	public GetInfoOut() {
		super();
	}

	/**
	 * Each array element is parsed as an AuthenticatorInfo, with the same null-on-missing rule for
	 * its fields.
	 */
	public static GetInfoOut fromJSON(String jsonString) throws Exception {
		GetInfoOut fromJson;
		Gson jsonMapper = new Gson();
		try {
			fromJson = jsonMapper.fromJson(jsonString, GetInfoOut.class);
		} catch (JsonSyntaxException e) {
			throw new Exception("JSON 문자열에 오류가 있음");
		}
		return fromJson;
	}

	public AuthenticatorInfo[] getAuthenticators() {
		return this.Authenticators;
	}

	public void setAuthenticators(AuthenticatorInfo[] authenticatorInfos) {
		this.Authenticators = authenticatorInfos;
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
		// Labels the array authenticators in lower case, unlike the JSON key.
		return "GetInfoOut [authenticators=" + Arrays.toString(Authenticators)
				+ "]";
	}

}
