/*
 * Response holding an encrypted issue code and a plain return code, parsed and written with the
 * shared GJson Gson instance.
 */
package com.alnolia.biotp.data;

import com.alnolia.fido.uaf.application.GJson;
import com.google.gson.JsonSyntaxException;

public class RespIssueCode extends BaseData{
	private String issueCode;
	private String returnCode;
	
    public static RespIssueCode fromJSON(String json) throws Exception {
    	try {
			return (RespIssueCode) GJson.gson.fromJson(json, RespIssueCode.class);
		} catch (JsonSyntaxException e) {
			throw new Exception("JSON 문자열에 오류가 있음");
		}
    }
    
	public String getIssueCode() {
		// Decrypts on every call, while returnCode is returned exactly as received.
		return decrypt(issueCode);
	}
	
	public String getReturnCode() {
		return returnCode;
	}
  
    public String toJSON() {
        return GJson.gson.toJson(this);
    }
}
