/*
 * Holds the result of an authenticate call, an assertion string and the name of its assertion
 * scheme, and moves both to and from JSON with Gson.
 */
package com.alnolia.fidocombo.authenticator.common.asm.command;

import com.google.gson.JsonSyntaxException;

import util.PathUtil;

import com.google.gson.GsonBuilder;
import com.google.gson.Gson;

@SuppressWarnings("unused")
public class AuthenticateOut {

	private String assertionScheme;
	private String assertion;

	/**
	 * Returns null for null or empty input and throws a plain checked Exception on malformed JSON.
	 * Absent keys leave the matching field null.
	 */
	public static AuthenticateOut fromJSON(String jsonString) throws Exception {
		AuthenticateOut fromJson;
		Gson jsonMapper = new Gson();
		try {
			fromJson = jsonMapper.fromJson(jsonString, AuthenticateOut.class);
		} catch (JsonSyntaxException e) {
			throw new Exception("JSON 문자열에 오류가 있음");
		}
		return fromJson;
	}

	public String getAssertion() {
		return assertion;
	}

	public String getAssertionScheme() {
		return assertionScheme;
	}

	public void setAssertion(String assertion) {
		this.assertion = assertion;
	}

	public void setAssertionScheme(String assertionScheme) {
		this.assertionScheme = assertionScheme;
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
		// Prints assertion before assertionScheme, the reverse of the field order.
		return "AuthenticateOut [assertion=" + assertion + ", assertionScheme="
				+ assertionScheme + "]";
	}

}
