/*
 * Base response envelope carrying a status code and an optional array of extensions. Gson
 * serializes and parses it using the field names as keys.
 */
package com.alnolia.fidocombo.authenticator.common.asm.command;

import com.google.gson.JsonSyntaxException;

import util.PathUtil;

import java.util.Arrays;

import com.google.gson.GsonBuilder;
import com.google.gson.Gson;

@SuppressWarnings("unused")
public class ASMResponse {
	/**
	 * This field is primitive, so it is 0 when the JSON omits statusCode, and toJSON always writes
	 * it.
	 */
	private short statusCode;
	private Extension[] exts;

	/**
	 * Parse rules match the request side: null for null or empty input, and a plain checked
	 * Exception for malformed JSON or mistyped values.
	 */
	public static ASMResponse fromJSON(String jsonString) throws Exception {
		ASMResponse fromJson;
		Gson jsonMapper = new Gson();
		try {
			fromJson = jsonMapper.fromJson(jsonString, ASMResponse.class);
		} catch (JsonSyntaxException e) {
			throw new Exception("JSON 문자열에 오류가 있음");
		}
		return fromJson;
	}

	public Extension[] getExts() {
		return exts;
	}

	public short getStatusCode() {
		return statusCode;
	}

	public void setExts(Extension[] exts) {
		this.exts = exts;
	}

	public void setStatusCode(short statusCode) {
		this.statusCode = statusCode;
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
		return "ASMResponse [statusCode=" + statusCode + ", exts="
				+ Arrays.toString(exts) + "]";
	}

}
