/*
 * Authenticate request: an ASMRequest whose type is set to Authenticate at construction and which
 * carries an AuthenticateIn as args.
 */
package com.alnolia.fidocombo.authenticator.common.asm.command;

import com.google.gson.JsonSyntaxException;

import util.PathUtil;

import com.google.gson.GsonBuilder;
import com.google.gson.Gson;

public class AuthenticateRequest extends ASMRequest {
	private AuthenticateIn args;

	/**
	 * The super call presets asmVersion to 1.0 before the type is set. Gson also runs this
	 * constructor, so parsed JSON without requestType still reads Authenticate.
	 */
	public AuthenticateRequest() {
		super();
		setRequestType("Authenticate");
	}

	public static AuthenticateRequest fromJSON(String jsonString) throws Exception {
		AuthenticateRequest fromJson;
		Gson jsonMapper = new Gson();
		try {
			fromJson = jsonMapper.fromJson(jsonString, AuthenticateRequest.class);
		} catch (JsonSyntaxException e) {
			throw new Exception("JSON 문자열에 오류가 있음");
		}
		return fromJson;
	}

	public AuthenticateIn getArgs() {
		return args;
	}

	public void setArgs(AuthenticateIn args) {
		this.args = args;
	}

	/**
	 * Gson walks superclass fields as well, so the output contains requestType, asmVersion,
	 * authenticatorIndex and exts alongside args.
	 */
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
		return "AuthenticateRequest [" + super.toString() + ", args=" + args + "]";
	}
}
