/*
 * Holds a status code, a request string, an op, an optional lifetime and a context, mapped to JSON
 * through GJson.gson. fromJSON returns a new instance and wraps syntax errors in a plain Exception
 * with a fixed message.
 */
package com.alnolia.fido.uaf.application;

import com.google.gson.JsonSyntaxException;

/**
 * ReturnUAFRequest
 *
 */
public class ReturnUAFRequest {
	/**
	 * Primitive, so an absent key reads as 0.
	 */
	private long statusCode;
	private String uafRequest;
	
	private String op;
	/**
	 * Boxed so an absent key stays null. getLifetimeMillis turns null into 0, and
	 * setLifetimeMillis boxes its long argument.
	 */
	private Long lifetimeMillis;

	private String context;
	
	public ReturnUAFRequest() {
	}
	
	public static ReturnUAFRequest fromJSON(String jsonString) throws Exception
	{
		ReturnUAFRequest result = null;
		try {
			result = (ReturnUAFRequest) GJson.gson.fromJson(jsonString, ReturnUAFRequest.class);
		} catch (JsonSyntaxException e) {
			throw new Exception("JSON 문자열에 오류가 있음");
		}
		
		return result;
	}
	
	public String getContext() {
		return context;
	}
	
	public long getLifetimeMillis() {
		return lifetimeMillis == null ? 0L : lifetimeMillis;
	}
	
	public String getOp() {
		return op;
	}
	
	public long getStatusCode() {
		return statusCode;
	}
	
	public String getUafRequest() {
		return uafRequest;
	}
	
	public void setContext(String context) {
		this.context = context;
	}
	
	public void setLifetimeMillis(long lifetimeMillis) {
		this.lifetimeMillis = lifetimeMillis;
	}
	
	public void setOp(String op) {
		this.op = op;
	}
	
	public void setStatusCode(long statusCode) {
		this.statusCode = statusCode;
	}
	
	public void setUafRequest(String uafRequest) {
		this.uafRequest = uafRequest;
	}
	
	public String toJSON()
	{
		return GJson.gson.toJson(this);
	}

	@Override
	public String toString() {
		// context is left out of this text, though toJSON writes it whenever it is non-null.
		return "ReturnUAFRequest [statusCode=" + statusCode + ", uafRequest="
				+ uafRequest + ", op=" + op + ", lifetimeMillis="
				+ lifetimeMillis + "]";
	}
}
