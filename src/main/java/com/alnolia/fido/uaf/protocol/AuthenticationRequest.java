/*
 * Models an authentication request message: an operation header set to Auth, a base64url
 * challenge, a policy and optional transactions. The JSON form is a one-element array, which
 * toJSON produces and fromJSON reads back by copying the fields of the first element into this
 * object. validate passes the header, then the challenge with its size limits, then the policy to
 * a checker in turn, and also validates the header itself.
 */
package com.alnolia.fido.uaf.protocol;

import com.alnolia.fido.uaf.auth.common.AuthException;
import com.alnolia.fido.uaf.auth.crypto.CryptoHelper;
import com.alnolia.fido.uaf.exception.InvalidException;
import com.alnolia.fido.uaf.exception.UAFException;
import com.alnolia.fido.uaf.util.Base64URLHelper;
import com.google.android.gms.internal.measurement.c3_2;

import com.alnolia.fido.uaf.application.GJson;

public class AuthenticationRequest implements UAFObject {
	private String challenge;
	private OperationHeader header;
	private Policy policy;
	private Transaction[] transaction;

	/**
	 * Upper and lower bounds handed to the checker for the challenge during validate.
	 */
	private final int challengeMaxSize = 64;
	private final int challengeMinSize = 8;

	public AuthenticationRequest() {
		header = new OperationHeader();
		header.setOp( Operation.Auth);
	}

	// ----------------------------------
	// Module methods implementation
	// ----------------------------------

	@Override
	public void fromJSON( String json) {
		// Only element 0 is read, so an empty array throws ArrayIndexOutOfBoundsException. The
		// parsed header replaces the one set to Auth in the constructor.
		AuthenticationRequest regReq = ((AuthenticationRequest[]) GJson.gson.fromJson(json, AuthenticationRequest[].class))[0];
		this.header = regReq.getHeader();
		this.challenge = regReq.getChallenge();
		this.transaction = regReq.getTransaction();
		this.policy = regReq.getPolicy();
	}

	
	public String getChallenge() {
		return challenge;
	}


	public OperationHeader getHeader() {
		return header;
	}


	public Policy getPolicy() {
		return policy;
	}

	
	public Transaction[] getTransaction() {
		return transaction;
	}

	public void setAppID(String appID) {
		header.setAppID(appID);
	}

	
	public void setChallenge( byte[] challenge) {
		byte[] rawChallenge;
		// A null argument means a fresh 32-byte random challenge is generated; otherwise the given
		// bytes are used as is.
		if( challenge == null) {
			// 32 bytes is randomly implemented.
			rawChallenge = new byte[32];
			try {
				CryptoHelper.generateRandom( rawChallenge);
			}
			catch( AuthException e) {
				e.printStackTrace();
			}
		}
		else
			rawChallenge = challenge;

		// Stored base64url-encoded, so getChallenge returns the text form, not the raw bytes.
		this.challenge = Base64URLHelper.encodeToString( rawChallenge);
	}

	
	public void setHeader(OperationHeader header) {
		this.header = header;
	}

	
	public void setPolicy( Policy policy) {
		this.policy = policy;
	}

	
	public void setTransaction( Transaction[] transaction) {
		this.transaction = transaction;
	}

	@Override
	public String toJSON() {
		AuthenticationRequest[] regReq = new AuthenticationRequest[1];
		regReq[0] = this;

		String json = GJson.gson.toJson(regReq);
		return json;
	}

	@Override
	public void validate() throws InvalidException, UAFException {
		c3_2 missingFieldChecker = new c3_2( 11,
				this.getClass().getName());
		missingFieldChecker.c = header;
		missingFieldChecker.x();
		header.validate();

		missingFieldChecker.c = challenge;
		missingFieldChecker.x();
		missingFieldChecker.t();
		missingFieldChecker.q( challengeMaxSize);
		missingFieldChecker.r( challengeMinSize);

		missingFieldChecker.c = policy;
		missingFieldChecker.x();
	}

}
