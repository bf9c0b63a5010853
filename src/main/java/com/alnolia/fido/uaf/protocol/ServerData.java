/*
 * Computes and checks an HMAC-SHA256 over the username followed directly by the challenge, keyed
 * by the caller's key, through CryptoHelper.
 */
package com.alnolia.fido.uaf.protocol;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import com.alnolia.fido.uaf.auth.common.AuthException;
import com.alnolia.fido.uaf.auth.crypto.CryptoHelper;

public class ServerData 
{
	String userName;
	String challenge;
	
	public ServerData(String userName, String challenge)
	{
		this.userName = userName;
		this.challenge = challenge;
	}
	
	/**
	 * Returns null when CryptoHelper throws AuthException.
	 */
	public String generateHMAC(String key){
		String dataWithoutOperation = userName+challenge;
		
		String result = null;
		
		try {
			result = CryptoHelper.hmacWithSHA256(dataWithoutOperation, key);
		} catch (AuthException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public void setChallenge(String challenge)
	{
		this.challenge = challenge;
	}
	
	public void setUserName(String userName)
	{
		this.userName = userName;
	}
	
	/**
	 * Recomputes the HMAC and compares UTF-8 bytes with MessageDigest.isEqual, whose run time does
	 * not depend on where the bytes first differ; a null HMAC returns false.
	 */
	public boolean verifyHMAC(String HMAC, String key){
		String dataWithoutOperation = userName+challenge;
		
		String result = null;
		
		try {
			result = CryptoHelper.hmacWithSHA256(dataWithoutOperation, key);
		} catch (AuthException e) {
			e.printStackTrace();
		}

		if (HMAC != null && MessageDigest.isEqual(result.getBytes(StandardCharsets.UTF_8), HMAC.getBytes(StandardCharsets.UTF_8))) return true;
		else return false;
	}
}
