package com.alnolia.fidocombo.authenticator.common.asm.command;

import com.google.gson.JsonSyntaxException;

import util.PathUtil;

import json.JsonBuilder;
import json.JsonMapper;

/**
 * Adds no fields and carries only statusCode and exts from ASMResponse.
 */
public class DeregisterResponse extends ASMResponse {
	/**
	 * This hides ASMResponse.fromJSON so the result has this type. A JsonSyntaxException becomes a
	 * generic Exception.
	 */
	public static DeregisterResponse fromJSON(String jsonString) throws Exception {
		DeregisterResponse fromJson;
		JsonMapper jsonMapper = PathUtil.jsonParser();
		try {
			fromJson = jsonMapper.fromJson(DeregisterResponse.class, jsonString);
		} catch (JsonSyntaxException e) {
			throw new Exception("JSON 문자열에 오류가 있음");
		}
		return fromJson;
	}

	@Override
	public String toJSON() {
		return new JsonBuilder().create().toJson(this);
	}

	@Override
	public String toJSONPrettyFormat() {
		JsonBuilder jsonBuilder = new JsonBuilder();
		jsonBuilder.prettyPrinting = true;
		return jsonBuilder.create().toJson(this);
	}

	@Override
	public String toString() {
		return "DeregisterResponse [" + super.toString() + "]";
	}

}
