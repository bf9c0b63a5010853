/*
 * Deregister request: an ASMRequest typed Deregister at construction that carries a DeregisterIn
 * as args.
 */
package com.alnolia.fidocombo.authenticator.common.asm.command;

import com.google.gson.JsonSyntaxException;

import util.PathUtil;

import com.google.gson.GsonBuilder;
import com.google.gson.Gson;

public class DeregisterRequest extends ASMRequest {
	private DeregisterIn args;

	/**
	 * Runs the 1.0 version preset first, then sets the type. Gson uses this constructor too, so
	 * parsed JSON that lacks requestType reads Deregister.
	 */
	public DeregisterRequest() {
		super();
		setRequestType("Deregister");
	}

	public static DeregisterRequest fromJSON(String jsonString) throws Exception {
		DeregisterRequest fromJson;
		Gson jsonMapper = new Gson();
		try {
			fromJson = jsonMapper.fromJson(jsonString, DeregisterRequest.class);
		} catch (JsonSyntaxException e) {
			throw new Exception("JSON 문자열에 오류가 있음");
		}
		return fromJson;
	}

	public DeregisterIn getArgs() {
		return args;
	}

	public void setArgs(DeregisterIn args) {
		this.args = args;
	}

	/**
	 * Gson serializes superclass fields, so the output includes the inherited requestType,
	 * asmVersion, authenticatorIndex and exts next to args.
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
		return "DeregisterRequest [" + super.toString() + ", args=" + args + "]";
	}
}
