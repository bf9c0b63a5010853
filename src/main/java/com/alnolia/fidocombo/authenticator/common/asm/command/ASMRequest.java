/*
 * Base request envelope holding a request type, a version preset to major 1 and minor 0, an
 * optional authenticator index and an optional array of extensions. Gson converts it to and from
 * JSON by reflecting on these fields, so the JSON keys are the field names below.
 */
package com.alnolia.fidocombo.authenticator.common.asm.command;

import com.google.gson.JsonSyntaxException;

import util.PathUtil;

import java.util.Arrays;

import com.google.gson.GsonBuilder;
import com.google.gson.Gson;

@SuppressWarnings("unused")
public class ASMRequest {
	private String requestType;
	private Version asmVersion;
	private Short authenticatorIndex;
	private Extension[] exts;

	/**
	 * Gson runs this no-arg constructor while parsing. JSON with no asmVersion key therefore still
	 * ends up at 1.0, and an asmVersion key that is present overwrites that value.
	 */
	public ASMRequest() {
		Version v = new Version();
		v.setMajor((short) 1);
		v.setMinor((short) 0);
		this.asmVersion = v;
	}

	/**
	 * Gson returns null for null or empty input. Malformed JSON, or a value of the wrong type, is
	 * rethrown as a plain checked Exception with a fixed message.
	 */
	public static ASMRequest fromJSON(String jsonString) throws Exception {
		ASMRequest fromJson;
		Gson jsonMapper = new Gson();
		try {
			fromJson = jsonMapper.fromJson(jsonString, ASMRequest.class);
		} catch (JsonSyntaxException e) {
			throw new Exception("JSON 문자열에 오류가 있음");
		}
		return fromJson;
	}

	public Version getAsmVersion() {
		return asmVersion;
	}

	public Short getAuthenticatorIndex() {
		return authenticatorIndex;
	}

	public Extension[] getExts() {
		return exts;
	}

	public String getRequestType() {
		return requestType;
	}

	public void setAuthenticatorIndex(Short authenticatorIndex) {
		this.authenticatorIndex = authenticatorIndex;
	}

	public void setExts(Extension[] exts) {
		this.exts = exts;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	/**
	 * Null fields, such as an unset authenticatorIndex, are left out of the output because the
	 * default Gson builder does not serialize nulls.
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
		return "ASMRequest [requestType=" + requestType + ", asmVersion="
				+ asmVersion + ", authenticatorIndex=" + authenticatorIndex
				+ ", exts=" + Arrays.toString(exts) + "]";
	}

}
