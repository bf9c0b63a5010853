/*
 * Holds the result of an ASM authenticate call, an assertion and its scheme, as two strings
 * converted to and from JSON with Gson.
 */
package com.alnolia.fidocombo.fidoclient.asm.auth;

import com.alnolia.fidocombo.fidoclient.util.JsonUtil;

import com.google.gson.Gson;

import com.google.gson.GsonBuilder;

public class AuthenticateOut implements JsonUtil
{
	private String assertionScheme;
	private String assertion;

	public String getAssertion()
	{
		return assertion;
	}

	public String getAssertionScheme()
	{
		return assertionScheme;
	}

	public void setAssertion(String assertion)
	{
		this.assertion = assertion;
	}

	public void setAssertionScheme(String assertionScheme)
	{
		this.assertionScheme = assertionScheme;
	}

	@Override
	public String toJSON()
	{
		return new GsonBuilder().create().toJson(this);
	}

	@Override
	public void fromJSON(String json)
	{
		// Both fields are copied from a temporary parsed object, and any field missing from the
		// JSON becomes null.
		AuthenticateOut authenticateOut = (AuthenticateOut) new Gson().fromJson(json, this.getClass());

		this.assertionScheme = authenticateOut.getAssertionScheme();
		this.assertion = authenticateOut.getAssertion();
	}
}
