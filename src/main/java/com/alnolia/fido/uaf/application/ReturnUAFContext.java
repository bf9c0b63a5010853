/*
 * Holds the issueCodeNumOfFailures and issueCodeTotalAttempts counters, read from and written to
 * JSON through GJson.gson.
 */
package com.alnolia.fido.uaf.application;

import com.google.gson.JsonSyntaxException;

/**
 * ReturnUAFContext
 *
 */
public class ReturnUAFContext {
	/**
	 * Both counters are primitive ints, so a key missing from the JSON reads as 0,
	 * indistinguishable from a real zero.
	 */
	private int issueCodeNumOfFailures;
	private int issueCodeTotalAttempts;
	
	public ReturnUAFContext() {
	}
	
	public static ReturnUAFContext fromJSON(String jsonString) throws Exception
	{
		ReturnUAFContext result = null;
		try {
			// Syntax errors become a plain Exception with a fixed message.
			result = (ReturnUAFContext) GJson.gson.fromJson(jsonString, ReturnUAFContext.class);
		} catch (JsonSyntaxException e) {
			throw new Exception("JSON 문자열에 오류가 있음");
		}
		
		return result;
	}
	
	public int getIssueCodeNumOfFailures() {
		return issueCodeNumOfFailures;
	}
	
	public int getIssueCodeTotalAttempts() {
		return issueCodeTotalAttempts;
	}
	
	public void setIssueCodeNumOfFailures(int issueCodeNumOfFailures) {
		this.issueCodeNumOfFailures = issueCodeNumOfFailures;
	}
	
	public void setIssueCodeTotalAttempts(int issueCodeTotalAttempts) {
		this.issueCodeTotalAttempts = issueCodeTotalAttempts;
	}
	
	public String toJSON()
	{
		return GJson.gson.toJson(this);
	}
}
