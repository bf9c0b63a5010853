/*
 * Authenticate response: the inherited status code and extensions, plus an AuthenticateOut under
 * the key responseData.
 */
package com.alnolia.fidocombo.authenticator.common.asm.command;

import com.google.gson.JsonSyntaxException;

import util.PathUtil;

import com.google.gson.GsonBuilder;
import com.google.gson.Gson;

public class AuthenticateResponse extends ASMResponse {

	private AuthenticateOut responseData;

	/**
	 * Parsing into this subclass is what fills responseData; parsing the same text with
	 * ASMResponse.fromJSON drops it. Errors follow the base class: null for null or empty input, a
	 * plain checked Exception for bad syntax.
	 */
	public static AuthenticateResponse fromJSON(String jsonString) throws Exception {
		AuthenticateResponse fromJson;
		Gson jsonMapper = new Gson();
		try {
			fromJson = jsonMapper.fromJson(jsonString, AuthenticateResponse.class);
		} catch (JsonSyntaxException e) {
			throw new Exception("JSON 문자열에 오류가 있음");
		}
		return fromJson;
	}

	public AuthenticateOut getResponseData() {
		return responseData;
	}

	public void setResponseData(AuthenticateOut responseData) {
		this.responseData = responseData;
	}

	@Override
	public String toJSON() {
		return new GsonBuilder().create().toJson(this);
	}

	@Override
	public String toJSONPrettyFormat() {
		GsonBuilder jsonBuilder = new GsonBuilder();
		jsonBuilder.setPrettyPrinting();
		return jsonBuilder.create().toJson(this);
	}

	/**
	 * Wraps the parent's text, so the status code and extensions appear before responseData.
	 */
	@Override
	public String toString() {
		return "AuthenticateResponse [" + super.toString() + ", responseData=" + responseData + "]";
	}

}
