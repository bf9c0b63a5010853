/*
 * Holds a registration response: a header fixed to the Reg operation by the constructor, the
 * final-challenge parameter string and a list of registration assertions. Like the request, it
 * travels as a one-element JSON array handled by toJSON and fromJSON. validate checks the header
 * and fcParams, requires at least one assertion and validates each in list order.
 */
package com.alnolia.fido.uaf.protocol;

import com.alnolia.fido.uaf.auth.common.AuthException;
import com.alnolia.fido.uaf.auth.crypto.CryptoHelper;
import com.alnolia.fido.uaf.exception.InvalidException;
import com.alnolia.fido.uaf.exception.UAFException;
import com.google.android.gms.internal.measurement.c3_2;

import com.alnolia.fido.uaf.application.GJson;

import java.util.ArrayList;

public class RegistrationResponse implements UAFObject
{
	private OperationHeader 								header;
	private String 											fcParams;
	private ArrayList<AuthenticatorRegistrationAssertion> 	assertions;
	
	public RegistrationResponse()
	{
		header = new OperationHeader();
		header.setOp(Operation.Reg);
		assertions = new ArrayList<AuthenticatorRegistrationAssertion>();
	}
	
	public void addAssertion(AuthenticatorRegistrationAssertion assertion)
	{
		assertions.add(assertion);
	}
	
	@Override
	public void fromJSON(String str) 
	{
		RegistrationResponse[] reg;

		// An empty JSON array makes reg[0] throw ArrayIndexOutOfBoundsException.
		reg = (RegistrationResponse[]) GJson.gson.fromJson(str, RegistrationResponse[].class);
		RegistrationResponse response = reg[0];
		this.setHeader(response.getHeader());
		this.setFCParams(response.getFCParams());
		// Takes the parsed list itself, replacing the list built by the constructor.
		this.assertions = response.getAssertionList();
	}
	
	public ArrayList<AuthenticatorRegistrationAssertion> getAssertionList()
	{
		return assertions;
	}
	
	/**
	 * Returns a new array; the internal list stays the one addAssertion and setAssertion append
	 * to.
	 */
	public AuthenticatorRegistrationAssertion[] getAssertions()
	{
		return assertions.toArray(new AuthenticatorRegistrationAssertion[assertions.size()]);
	}
	
	/**
	 * SHA-256 of fcParams encoded in the platform default charset; returns null if hashing throws
	 * AuthException, and needs fcParams to be set.
	 */
	public byte[] getFCPHash()
	{
		byte[] hashopData = null;
		
		try {
			hashopData = CryptoHelper.hashWithSHA256(fcParams.getBytes());
		} catch (AuthException e) {
			e.printStackTrace();
		}
		
		return hashopData;
	}
	
	public String getFCParams()
	{
		return fcParams;
	}
	
	public OperationHeader getHeader()
	{
		return header;
	}
	
	public void setAppID(String appID)
	{
		header.setAppID(appID);
	}
	
	/**
	 * Appends to the existing assertions rather than replacing them.
	 */
	public void setAssertion(AuthenticatorRegistrationAssertion[] assertion)
	{
		for (int i=0;i<assertion.length;i++) this.assertions.add(assertion[i]);
	}
	
	public void setFCParams(String fcParams)
	{
		this.fcParams = fcParams;
	}
	
	public void setHeader(OperationHeader header)
	{
		this.header = header;
	}
	
	@Override
	public String toJSON()
	{
		RegistrationResponse[] rr = {this};
		return GJson.gson.toJson(rr);
	}
	
	@Override
	public void validate() throws InvalidException, UAFException 
	{
		c3_2 mc = new c3_2(11, this.getClass().getName());
		
		mc.c = this.header;
		mc.x();
		this.header.validate();
		
		mc.c = this.fcParams;
		mc.x();
		mc.t();
		
		
		
		// An empty assertion list fails with -10; otherwise the first assertion that fails
		// validation throws and stops the loop.
		if ( assertions.size() == 0 ) 
		{
			throw new InvalidException(-10, this.getClass().getName()); 
		} else {
			for ( int i=0; i<assertions.size(); i++ )
			{
				assertions.get(i).validate();
			}
		}
	}
}
