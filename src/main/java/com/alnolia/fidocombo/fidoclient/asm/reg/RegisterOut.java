/*
 * Holds the result of a register call, an assertion string and the name of its scheme, and
 * converts it to and from JSON with Gson.
 */
package com.alnolia.fidocombo.fidoclient.asm.reg;

import com.alnolia.fidocombo.fidoclient.util.JsonUtil;

import com.google.gson.Gson;

import com.google.gson.GsonBuilder;

public class RegisterOut implements JsonUtil {
	private String assertionScheme;
	private String assertion;
	
	@Override
	public void fromJSON(String str) {
		// Both fields are overwritten from the parsed copy, so a key missing from the input clears
		// its field.
		RegisterOut tempObj = (RegisterOut) new Gson().fromJson(str, getClass());
		
		this.assertionScheme = tempObj.getAssertionScheme();
		this.assertion = tempObj.getAssertion();
	}
	public String getAssertion() {
		return assertion;
	}
	public String getAssertionScheme() {
		return assertionScheme;
	}
	public void setAssertion(String assertion) {
		this.assertion = assertion;
	}
	public void setAssertionScheme(String assertionScheme) {
		this.assertionScheme = assertionScheme;
	}
	@Override
	public String toJSON() {
		// A default Gson instance omits null fields, so an unset assertion produces no key.
		return new GsonBuilder().create().toJson(this);
	}
}
