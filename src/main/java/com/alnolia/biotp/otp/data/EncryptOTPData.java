/*
 * Holds the encrypted fields of an OTP payload. There are no setters, so fromJSON is the only way
 * these fields get filled, and JSON keys must match the field names exactly.
 */
package com.alnolia.biotp.otp.data;

import com.google.gson.JsonSyntaxException;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class EncryptOTPData {
	private String encData;
	private String encKey;
	private String encOtp;
	private String encTid;
	private String expiredDateTime;
	/**
	 * Stays 0 when the key is absent from the JSON, while the String fields stay null.
	 */
	private long tsExpiredOTP;
	private String encToken;
	private String encRndSeedKey;
	
	public static EncryptOTPData fromJSON(String jsonString) throws Exception {
		final GsonBuilder builder = new GsonBuilder();
		// Lenient mode accepts relaxed syntax that strict JSON rejects, and a new parser is built
		// on every call. Input that still fails is rethrown as a plain Exception with a fixed
		// message.
		builder.setLenient();
		final Gson gson = builder.create();
		try {
			return (EncryptOTPData) gson.fromJson(jsonString, EncryptOTPData.class);
		} catch (JsonSyntaxException e) {
			throw new Exception("JSON 문자열에 오류가 있음");
		}
	}
	
	public String getEncData() {
		return encData;
	}
	
	/**
	 * 암호화된 키
	 */
	public String getEncKey() {
		return encKey;
	}
	
	/**
	 * 암호화된 OTP 번호
	 */
	public String getEncOtp() {
		return encOtp;
	}
	
	/**
	 * 암호화된 랜덤시드 키
	 */
	public String getEncRndSeedKey() {
		return encRndSeedKey;
	}
	
	/**
	 * 암호화된 TID
	 */
	public String getEncTid() {
		return encTid;
	}
	
	public String getEncToken() {
		return encToken;
	}
	
	/**
	 * OTP의 만료시간
	 */
	public String getExpiredDateTime() {
		return expiredDateTime;
	}
	
	/**
	 * OTP를 만료시킬 타임스탬프
	 */
	public long getTsExpiredOTP() {
		return tsExpiredOTP;
	}
}
