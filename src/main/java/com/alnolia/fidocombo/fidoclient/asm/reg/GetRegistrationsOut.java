/*
 * Carries a list of AppRegistration records and converts it to and from JSON, with Gson building
 * each nested record from the "appRegs" array.
 */
package com.alnolia.fidocombo.fidoclient.asm.reg;

import com.alnolia.fidocombo.fidoclient.util.JsonUtil;

import com.google.gson.Gson;

import com.google.gson.GsonBuilder;

public class GetRegistrationsOut implements JsonUtil {
	private AppRegistration []appRegs;

	@Override
	public void fromJSON(String str) {
		// Parsing into a separate instance and copying keeps this object as the one that holds the
		// result.
		GetRegistrationsOut tempObj = (GetRegistrationsOut) new Gson().fromJson(str, getClass());

		this.appRegs = tempObj.getAppRegs();
	}

	public AppRegistration[] getAppRegs() {
		return appRegs;
	}
	public void setAppRegs(AppRegistration[] appRegs) {
		this.appRegs = appRegs;
	}
     @Override
     public String toJSON() {
    	 return new GsonBuilder().create().toJson(this);
	}
}
