/*
 * Holds a request's op, previousRequest and context strings as a JSON bean. fromJSON parses with
 * its own lenient parser, while toJSON writes through the shared GJson.gson, so the input accepted
 * can be looser than the output produced.
 */
package com.alnolia.fido.uaf.application;

import com.google.gson.JsonSyntaxException;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * GetUAFRequest
 *
 */
public class GetUAFRequest {
	private String op;
	private String previousRequest;
	private String context;
	
	public GetUAFRequest() {
	}
	
	public static GetUAFRequest fromJSON(String jsonString) throws Exception
	{
		GsonBuilder builder = new GsonBuilder();
		// A fresh lenient parser is built on every call. Input that still fails with
		// JsonSyntaxException is rethrown as a plain Exception with a fixed message.
		builder.setLenient();
		Gson gson = builder.create();
		GetUAFRequest result = null;
		try {
			result = (GetUAFRequest) gson.fromJson(jsonString, GetUAFRequest.class);
		} catch (JsonSyntaxException e) {
			throw new Exception("JSON 문자열에 오류가 있음");
		}
		
		return result;
	}
	
	public String getContext() {
		return context;
	}
	
	public String getOp() {
		return op;
	}
	
	public String getPreviousRequest() {
		return previousRequest;
	}
	
	public void setContext(String context) {
		this.context = context;
	}
	
	public void setOp(String op) {
		this.op = op;
	}
	
	public void setPreviousRequest(String previousRequest) {
		this.previousRequest = previousRequest;
	}
	
	public String toJSON()
	{
		return GJson.gson.toJson(this);
	}
	
	@Override
	public String toString() {
		return "GetUAFRequest [op=" + op + ", previousRequest="
				+ previousRequest + ", context=" + context + "]";
	}
}
