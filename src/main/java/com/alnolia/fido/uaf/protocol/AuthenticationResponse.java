/*
 * Models an authentication response message: an Auth operation header, the final challenge
 * parameters as a JSON string, and a list of sign assertions. Like the request, it travels as a
 * one-element JSON array. getFCPHash gives the SHA-256 digest of the parameters string, and
 * validate requires the header, the parameters and at least one valid assertion.
 */
package com.alnolia.fido.uaf.protocol;

import com.alnolia.fido.uaf.auth.common.AuthException;
import com.alnolia.fido.uaf.auth.crypto.CryptoHelper;
import com.alnolia.fido.uaf.exception.InvalidException;
import com.alnolia.fido.uaf.exception.UAFException;
import com.google.android.gms.internal.measurement.c3_2;

import com.alnolia.fido.uaf.application.GJson;

import java.util.ArrayList;

public class AuthenticationResponse implements UAFObject {
	private ArrayList<AuthenticatorSignAssertion> assertions;
	private String fcParams;
	private OperationHeader header;

	public AuthenticationResponse() {
		this.header = new OperationHeader();
		header.setOp( Operation.Auth);
		this.assertions = new ArrayList<AuthenticatorSignAssertion>();
	}

	public void addAssertion( AuthenticatorSignAssertion assertion) {
		assertions.add( assertion);
	}

	@Override
	public void fromJSON( String json) {
		// Reads element 0 of the array and replaces header, parameters and the whole assertion
		// list with the parsed values.
		AuthenticationResponse regResp = ((AuthenticationResponse[]) GJson.gson.fromJson(json, AuthenticationResponse[].class))[0];
		this.header = regResp.getHeader();
		this.fcParams = regResp.getFcParams();
		this.assertions = regResp.getAssertionList();
	}


	public ArrayList<AuthenticatorSignAssertion> getAssertionList() {
		return assertions;
	}

	
	public AuthenticatorSignAssertion[] getAssertions() {
		return assertions.toArray( new AuthenticatorSignAssertion[assertions.size()]);
	}

	
	public byte[] getFCPHash() {
		byte[] hashedFCP = null;
		try {
			// getBytes uses the platform default charset; on AuthException the trace is printed
			// and null is returned.
			hashedFCP = CryptoHelper.hashWithSHA256( fcParams.getBytes());
		}
		catch( AuthException e) {
			e.printStackTrace();
		}
		return hashedFCP;
	}

	public String getFCParams() {
		return fcParams;
	}

	/**
	 * Returns the same field as getFCParams; fromJSON calls this one.
	 */
	public String getFcParams() {
		return fcParams;
	}

	public OperationHeader getHeader() {
		return header;
	}

	public void setAppID(String appID) {
		header.setAppID(appID);
	}

	
	/**
	 * Appends to the existing assertions rather than replacing them.
	 */
	public void setAssertion( AuthenticatorSignAssertion[] assertions) {
		for (int i = 0; i < assertions.length; i++)
			this.assertions.add( assertions[i]);
	}

	
	public void setFcParams( String fcp) {
		this.fcParams = fcp;
	}

	
	public void setHeader( OperationHeader header) {
		this.header = header;
	}

	@Override
	public String toJSON() {
		AuthenticationResponse[] authRegs = new AuthenticationResponse[1];
		authRegs[0] = this;
		return GJson.gson.toJson(authRegs);
	}

	@Override
	public void validate() throws InvalidException, UAFException {
		c3_2 missingFieldChecker = new c3_2( 11,
				this.getClass().getName());
		missingFieldChecker.c = header;
		missingFieldChecker.x();
		header.validate();

		missingFieldChecker.c = fcParams;
		missingFieldChecker.x();
		missingFieldChecker.t();

		// An empty assertion list fails with InvalidException code -10 once the header and
		// parameters pass. Each assertion is then validated in list order, and the first failure
		// propagates.
		if( this.assertions.size() == 0) {
			throw new InvalidException( -10, getClass().getName());
		}

		for( int i = 0; i < this.assertions.size(); i++) {
			((AuthenticatorSignAssertion) this.assertions.get( i)).validate();
		}
	}
}
