/*
 * Holds a registration request made of a header fixed to the Reg operation by the constructor, a
 * challenge, a username and a policy. On the wire it is a one-element JSON array: toJSON wraps
 * this in one and fromJSON copies the first element. validate hands each field to a c3_2 checker
 * in turn, then runs the header's and policy's own validate.
 */
package com.alnolia.fido.uaf.protocol;

import com.alnolia.fido.uaf.auth.common.AuthException;
import com.alnolia.fido.uaf.auth.crypto.CryptoHelper;
import com.alnolia.fido.uaf.exception.InvalidException;
import com.alnolia.fido.uaf.exception.UAFException;
import com.alnolia.fido.uaf.util.Base64URLHelper;
import com.google.android.gms.internal.measurement.c3_2;

import com.alnolia.fido.uaf.application.GJson;

public class RegistrationRequest implements UAFObject 
{
	private OperationHeader header;
	private String username;
	private String challenge;
	private Policy policy;
	/**
	 * Size limits handed to the checker in validate for the username and challenge.
	 */
	private final int userNameSize = 128;
	private final int challengeMaxSize = 64;
	private final int challengeMinSize = 8;

	public RegistrationRequest()
	{
		header = new OperationHeader();
		header.setOp(Operation.Reg);
	}
	
	@Override
	public void fromJSON(String str) 
	{
		RegistrationRequest[] reg;

		// Expects a JSON array; an empty array makes reg[0] throw ArrayIndexOutOfBoundsException.
		reg = (RegistrationRequest[]) GJson.gson.fromJson(str, RegistrationRequest[].class);
		RegistrationRequest request = reg[0];
		this.setHeader(request.getHeader());
		this.setUserName(request.getUsername());
		this.challenge = request.getChallenge();
		this.setPolicy(request.getPolicy());
	}

	public String getChallenge()
	{
		return challenge;
	}

	public OperationHeader getHeader() 
	{
		return header;
	}
	
	public Policy getPolicy()
	{
		return policy;
	}
	
	public String getUsername()
	{
		return username;
	}
	
	public void setAppID(String appID)
	{
		header.setAppID(appID);
	}
	
	/**
	 * A null argument draws 32 random bytes; either way the stored challenge is the base64url
	 * text, not raw bytes.
	 */
	public void setChallenge(byte[] str)
	{
		if (str == null)
		{
			byte[] rand = new byte[32];
			
			try {
				CryptoHelper.generateRandom(rand);
			} catch (AuthException e) {
				e.printStackTrace();
			}
			
			this.challenge = Base64URLHelper.encodeToString(rand);
		}else{
			this.challenge = Base64URLHelper.encodeToString(str);
		}
	}

	public void setHeader(OperationHeader header)
	{
		this.header = header;
	}	

	public void setPolicy(Policy policy)
	{
		this.policy = policy;
	}
	
	public void setUserName(String userName)
	{
		this.username = userName;
	}
	
	@Override
	public String toJSON()
	{	
		// Wrapping in a one-element array matches the format fromJSON reads.
		RegistrationRequest[] rr = {this};
		return GJson.gson.toJson(rr);
	}
	
	@Override
	public void validate() throws InvalidException, UAFException
	{
		// Each field is put into mc.c before the checker calls. An empty header string throws
		// InvalidException -10, and the header's own validate runs before the challenge, username
		// and policy are checked.
		c3_2 mc = new c3_2(11, this.getClass().getName());
		
		mc.c = this.header;
		mc.x();
		
		if ( this.header.toString().length() == 0 ) {
			System.out.println("################missingCheck :");
			throw new InvalidException(-10, (String) mc.b);
		}
		
		this.header.validate();
		
		mc.c = this.challenge;
		mc.x();
		mc.t();	
		mc.q(challengeMaxSize);
		mc.r(challengeMinSize);
		
		mc.c = this.username;
		mc.x();		
		mc.t();
		mc.q(userNameSize);
		
		mc.c = this.policy;
		mc.x();
		
		this.policy.validate();
	}
}
