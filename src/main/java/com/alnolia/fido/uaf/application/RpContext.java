/*
 * Carries a user name, device id, registration data and a transaction text, mapped to JSON through
 * GJson.gson. As in FidoContext, transactionText is stored Base64URL-encoded. The setters encode
 * it, and getTransactionText decodes the stored value and reads it as UTF-8.
 */
package com.alnolia.fido.uaf.application;

import com.alnolia.fido.uaf.util.Base64URLHelper;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;

/**
 * RpContext
 *
 */
public class RpContext {
	private String transactionText;
	private String userName;
	private String deviceId;
	private String registrationData;	// 등록되려는 정보 
	
	public RpContext() {
	}
	
	public void setTransactionText(String 원본텍스트)
	{
		// A null argument keeps the prior value. Non-null text is first turned into UTF-8 bytes,
		// so "ab" becomes the bytes 61 62 before encoding.
		if(null != 원본텍스트)
		{
			try {
				byte[] binData = 원본텍스트.getBytes("UTF-8");
				this.transactionText = Base64URLHelper.encodeToString(binData);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} 
		}
	}
	
	public void setTransactionText(byte[] 이진데이터)
	{
		if(null != 이진데이터)
		{
			this.transactionText = Base64URLHelper.encodeToString(이진데이터);
		}
	}
	
	public static RpContext fromJSON(String jsonString) throws Exception
	{
		RpContext rc = null;
		try {
			rc = (RpContext) GJson.gson.fromJson(jsonString, RpContext.class);
		} catch (JsonSyntaxException e) {
			throw new Exception("JSON 문자열에 오류가 있음");
		}
		
		return rc;
	}
	
	public String getDeviceId() {
		return deviceId;
	}
	
	public String getRegistrationData() {
		return registrationData;
	}
	
	public String getTransactionText() {
		// Returns null when nothing was set; otherwise it decodes the stored string, so a value
		// read from JSON must already be Base64URL text.
		if(null == this.transactionText)
		{
			return null;
		}
		byte[] binData = Base64URLHelper.decode(this.transactionText);
		
		String text = null;
		try {
			text = new String(binData, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} 
		
		return text;
	}
	
	public String getUserName() {
		return userName;
	}
	
	/**
	 * 데이터가 모두 없는지 판단한다. 하나라도 값이 있으면 <code>false</code>를 반환한다.
	 */
	public boolean isEmpty()
	{
		// transactionText is tested in its encoded form, and an empty string in any field counts
		// as present.
		if(this.deviceId == null && this.userName == null && this.registrationData == null
				&& this.transactionText == null) 
		{
			return true;
		}
		return false;
	}
	
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	
	public void setRegistrationData(String registrationData) {
		this.registrationData = registrationData;
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
	}
	 
	public String toJSON()
	{
		return GJson.gson.toJson(this);
	}
}
