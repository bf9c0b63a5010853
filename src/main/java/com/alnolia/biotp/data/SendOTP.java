/*
 * Outgoing OTP message whose setters transform values before storing them, so toJSON emits only
 * the processed forms.
 */
package com.alnolia.biotp.data;

import android.util.Base64;

import com.alnolia.fido.uaf.application.GJson;

public class SendOTP extends BaseData{
	private String otp;
	private String tid	;
	private String userName;
	
	public void setOtp(String otp) {
		this.otp = encrypt(otp);
	}
	/**
	 * Unlike the String overload, these bytes are not passed to encrypt; they are only
	 * Base64-encoded, URL-safe, on one line and without padding.
	 */
	public void setOtp(byte[] otp) {
		byte[] encOtp = otp;
		this.otp = Base64.encodeToString(encOtp, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
	}
	public void setTid(String tid) {
		this.tid = encrypt(tid);
	}
	public void setUserName(String userName) {
		this.userName = encrypt(userName);
	}

	
	public String toJSON() {
        return GJson.gson.toJson(this);
    }
	
}
