/*
 * Request body for issuing a code: the user name is encrypted on the way in, and Gson serializes
 * the stored ciphertext.
 */
package com.alnolia.biotp.data;

import com.alnolia.fido.uaf.application.GJson;
import com.google.gson.JsonSyntaxException;

public class ReqIssueCode extends BaseData{
	private String userName		= null;

	/**
	 * Only JsonSyntaxException is rewrapped, as a plain Exception with a fixed message and without
	 * the cause.
	 */
	public static ReqIssueCode fromJSON(String json) throws Exception {
    	try {
			return (ReqIssueCode) GJson.gson.fromJson(json, ReqIssueCode.class);
		} catch (JsonSyntaxException e) {
			throw new Exception("JSON 문자열에 오류가 있음");
		}
    }
	
    /**
     * True while userName is null, for instance before setUserName runs or when parsed JSON lacks
     * the field.
     */
    public boolean isEmpty() {
		return userName == null;
	}
	
	public void setUserName(String userName) {
		this.userName = encrypt(userName);
	}

    public String toJSON() {
        return GJson.gson.toJson(this);
    }
}
