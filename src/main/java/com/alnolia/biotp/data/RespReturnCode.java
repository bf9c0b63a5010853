/*
 * Response carrying only a return code. Unlike the other messages it does not extend BaseData, so
 * nothing is encrypted or decrypted. A JsonSyntaxException is rethrown as a plain Exception
 * without its cause.
 */
package com.alnolia.biotp.data;

import com.alnolia.fido.uaf.application.GJson;
import com.google.gson.JsonSyntaxException;

public class RespReturnCode {
	private String returnCode;
	
    public static RespReturnCode fromJSON(String json) throws Exception {
    	try {
			return (RespReturnCode) GJson.gson.fromJson(json, RespReturnCode.class);
		} catch (JsonSyntaxException e) {
			throw new Exception("JSON 문자열에 오류가 있음");
		}
    }
    
	public String getReturnCode() {
		return returnCode;
	}
  
    public String toJSON() {
        return GJson.gson.toJson(this);
    }
}
