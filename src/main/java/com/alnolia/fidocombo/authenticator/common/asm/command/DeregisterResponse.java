/*
 * Deregister response that adds no fields to ASMResponse, so its JSON holds only statusCode and
 * any extensions.
 */
package com.alnolia.fidocombo.authenticator.common.asm.command;

import com.google.gson.JsonSyntaxException;

import util.PathUtil;

import com.google.gson.GsonBuilder;
import com.google.gson.Gson;

public class DeregisterResponse extends ASMResponse {
	/**
	 * Returns this subtype, so callers get a DeregisterResponse, though the parsed content equals
	 * what ASMResponse.fromJSON yields. Errors become a plain checked Exception.
	 */
	public static DeregisterResponse fromJSON(String jsonString) throws Exception {
		DeregisterResponse fromJson;
		Gson jsonMapper = new Gson();
		try {
			fromJson = jsonMapper.fromJson(jsonString, DeregisterResponse.class);
		} catch (JsonSyntaxException e) {
			throw new Exception("JSON 문자열에 오류가 있음");
		}
		return fromJson;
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

	@Override
	public String toString() {
		return "DeregisterResponse [" + super.toString() + "]";
	}

}
