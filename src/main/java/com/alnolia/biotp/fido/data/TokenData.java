/*
 * Holds a tid parsed from JSON with a mapper built fresh from l_2 on each fromJSON call; the tid
 * is kept as given.
 */
package com.alnolia.biotp.fido.data;

import com.google.gson.JsonSyntaxException;

import qc.k_2;
import qc.l_2;

public class TokenData {

	private String tid;
	
	public static TokenData fromJSON(String json) throws Exception {
		// GJSON->qc로 json parsing
		l_2 builder = new l_2();
		builder.j = true;
		k_2 mapper = builder.a();

		try {
			return (TokenData) mapper.b(TokenData.class, json);
		} catch (JsonSyntaxException e) {
			// The syntax error's message is appended to the new message, but the original
			// exception is not chained as the cause.
			throw new Exception("JSON 문자열에 오류가 있음 : " + e.getMessage());
		}

	}
	
	public String getTid() {
		return tid;
	}
	public void setTid(String tid) {
		this.tid = tid;
	}
}
