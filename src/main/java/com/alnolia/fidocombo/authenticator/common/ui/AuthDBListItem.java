/*
 * One list row: an AAID, key ID and app ID, plus the selected flag that the adapters read when
 * binding and set on each checkbox click.
 */
package com.alnolia.fidocombo.authenticator.common.ui;

public class AuthDBListItem {
	String AAID;
	String keyID;
	String appID;
	boolean selected;

	public AuthDBListItem(String aaid, String keyID, String appID, boolean selected) {
		super();
		this.AAID = aaid;
		this.keyID = keyID;
		this.appID = appID;
		this.selected = selected;
	}

	public String getAAID() {
		return AAID;
	}
	public String getAppID() {
		return appID;
	}
	public String getKeyID() {
		return keyID;
	}
	public boolean isSelected() {
		return selected;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}
	/**
	 * setCode writes the AAID field.
	 */
	public void setCode(String code) {
		this.AAID = code;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public void setkeyID(String keyID) {
		this.keyID = keyID;
	}
	
}
