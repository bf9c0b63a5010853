/*
 * One extension entry with an id, a data string and a fail_if_unknown flag, moved to and from JSON
 * with Gson. ASMRequest and ASMResponse carry arrays of these.
 */
package com.alnolia.fidocombo.authenticator.common.asm.command;

import com.google.gson.JsonSyntaxException;

import util.PathUtil;

import com.google.gson.GsonBuilder;
import com.google.gson.Gson;

@SuppressWarnings("unused")
public class Extension {
	/**
	 * A missing fail_if_unknown key leaves the primitive false, while a missing id or data stays
	 * null. Malformed JSON becomes a plain checked Exception.
	 */
	public static Extension fromJSON(String jsonString) throws Exception {
		Extension fromJson;
		Gson jsonMapper = new Gson();
		try {
			fromJson = jsonMapper.fromJson(jsonString, Extension.class);
		} catch (JsonSyntaxException e) {
			throw new Exception("JSON 문자열에 오류가 있음");
		}
		return fromJson;
	}

	private String id;
	private String data;
	/**
	 * The underscore name is also the JSON key, so renaming the field changes the wire format.
	 */
	private boolean fail_if_unknown;

	public String getData() {
		return data;
	}

	public String getId() {
		return id;
	}

	public boolean isFail_if_unknown() {
		return fail_if_unknown;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setFail_if_unknown(boolean fail_if_unknown) {
		this.fail_if_unknown = fail_if_unknown;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The flag is always written, even when false, because a primitive is never null.
	 */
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
		return "Extension [id=" + id + ", data=" + data + ", fail_if_unknown="
				+ fail_if_unknown + "]";
	}

}
