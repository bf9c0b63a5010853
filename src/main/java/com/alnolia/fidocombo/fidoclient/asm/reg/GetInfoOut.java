/*
 * Wraps the authenticator list from a get-info result and moves it to and from JSON through Gson.
 */
package com.alnolia.fidocombo.fidoclient.asm.reg;

import com.alnolia.fido.uaf.protocol.AuthenticatorInfo;
import com.alnolia.fidocombo.fidoclient.util.JsonUtil;

import com.google.gson.Gson;

import com.google.gson.GsonBuilder;

public class GetInfoOut implements JsonUtil {
	/**
	 * The capitalised field name is the JSON key, so input must use "Authenticators" for the list
	 * to be read.
	 */
	private AuthenticatorInfo[] Authenticators;

	@Override
	public void fromJSON(String str) {
		// Fields come from a separately parsed copy, so an input without that key leaves the list
		// null.
		GetInfoOut tempObj = (GetInfoOut) new Gson().fromJson(str, getClass());
		this.Authenticators = tempObj.getAuthenticators();
	}

	public AuthenticatorInfo[] getAuthenticators() {
		if (Authenticators == null) return null;
		return Authenticators;
	}

	public void setAuthenticators(AuthenticatorInfo[] authenticators) {
		Authenticators = authenticators;
	}
	@Override
	public String toJSON() {
		return new GsonBuilder().create().toJson(this);
	}
}
