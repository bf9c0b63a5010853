package com.alnolia.fidocombo.authenticator.common.asm.command;

import com.google.gson.JsonSyntaxException;

import util.PathUtil;

import json.JsonBuilder;
import json.JsonMapper;

/**
 * An ASMRequest whose requestType is fixed to "Deregister".
 */
public class DeregisterRequest extends ASMRequest {
	private DeregisterIn args;

	/**
	 * super() sets version 1.0 before the type is set here.
	 */
	public DeregisterRequest() {
		super();
		setRequestType("Deregister");
	}

	/**
	 * This hides ASMRequest.fromJSON. Call it on this class so that args is mapped.
	 */
	public static DeregisterRequest fromJSON(String jsonString) throws Exception {
		DeregisterRequest fromJson;
		JsonMapper jsonMapper = PathUtil.jsonParser();
		try {
			fromJson = jsonMapper.fromJson(DeregisterRequest.class, jsonString);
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
		return "DeregisterRequest [" + super.toString() + ", args=" + args + "]";
	}
}
