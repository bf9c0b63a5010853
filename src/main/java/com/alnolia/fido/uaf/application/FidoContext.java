/*
 * Carries user, device, policy and channel-binding strings plus a transaction text, mapped to JSON
 * through GJson.gson. transactionText is stored Base64URL-encoded: both setters encode on the way
 * in and getTransactionText decodes back to a UTF-8 string. The JSON therefore always holds the
 * encoded form.
 */
package com.alnolia.fido.uaf.application;

import com.alnolia.fido.uaf.util.Base64URLHelper;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;

/**
 * Fido Context
 *
 */
public class FidoContext {
	private String transactionText;
	private String userID;
	private String deviceID;
	private String policyID; 
	private String channelBinding;
	
	public FidoContext() {
	}
	
	public void setTransactionText(String 원본텍스트)
	{
		// A null argument keeps the previous value instead of clearing it. Example: the text "가"
		// becomes the three UTF-8 bytes EA B0 80 before encoding.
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
			// Arbitrary bytes are encoded as given. Reading them back through getTransactionText
			// treats them as UTF-8, so invalid sequences come back as replacement characters.
			this.transactionText = Base64URLHelper.encodeToString(이진데이터);
		}
	}
	
	/**
	 * Converts JSON string to FidoContext object.
	 * @return FidoContext Object
	 * @throw Exception
	 */
	public static FidoContext fromJSON(String jsonString) throws Exception
	{
		FidoContext fc = null;
		try {
			// Syntax errors become a plain Exception with a fixed message. A transactionText read
			// from the JSON is taken as already encoded.
			fc = (FidoContext) GJson.gson.fromJson(jsonString, FidoContext.class);
		} catch (JsonSyntaxException e) {
			throw new Exception("JSON 문자열에 오류가 있음");
		}
		
		return fc;
	}
	
	public String getChannelBinding() {
		return channelBinding;
	}
	
	public String getDeviceID() {
		return deviceID;
	}
	
	public String getPolicyID() {
		return policyID;
	}
	
	public String getTransactionText() 
	{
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
	
	public String getUserID() {
		return userID;
	}
	
	/**
	 * 데이터가 모두 없는지 판단한다. 하나라도 값이 있으면 <code>false</code>를 반환한다.
	 */
	public boolean isEmpty()
	{
		// transactionText is tested in its stored encoded form, and an empty but non-null string
		// in any field counts as a value.
		if(this.userID == null 
			&& this.deviceID == null 
			&& this.policyID == null
			&& this.transactionText == null 
			&& this.channelBinding == null) 
		{
			return true;
		}
		return false;
	}
	
	public void setChannelBinding(String channelBinding) {
		this.channelBinding = channelBinding;
	}
	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}
	public void setPolicyID(String policyID) {
		this.policyID = policyID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	
	public String toJSON()
	{
		return GJson.gson.toJson(this);
	}
}
