package com.alnolia.fido.uaf.application;

import com.google.gson.JsonSyntaxException;

import qc.k_2;
import qc.l_2;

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
	
	/**
	 * Uses a separately built instance with an extra setting, while toJSON uses GJson.gson, so the
	 * two directions are not configured alike. JsonSyntaxException becomes a plain Exception
	 * without its cause.
	 */
	public static GetUAFRequest fromJSON(String jsonString) throws Exception
	{
		l_2 builder = new l_2();
		builder.j = true;
		k_2 gson = builder.a();
		GetUAFRequest result = null;
		try {
			result = (GetUAFRequest) gson.b(GetUAFRequest.class, jsonString);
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
		return GJson.gson.h(this);
	}
	
	@Override
	public String toString() {
		// Prints all three fields, including context.
		return "GetUAFRequest [op=" + op + ", previousRequest="
				+ previousRequest + ", context=" + context + "]";
	}
}
