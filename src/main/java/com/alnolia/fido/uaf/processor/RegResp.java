/*
 * Checks a client's registration response on the server. parseMessage must run first: it parses
 * and validates the response, requires the Reg operation, parses and validates the embedded final
 * challenge parameters, then collects and TLV-parses the assertions. The caller then supplies the
 * server's own final challenge parameters, metadata statements keyed by AAID and the server
 * policy. After that, verify checks the challenge parameters and then each assertion in turn.
 * Every parsing failure is raised as UAFException code 1400, verifyAssertion raises 1480 or 1492
 * for its own checks, and verifyServerData reports an HMAC mismatch as 1491.
 */
package com.alnolia.fido.uaf.processor;

import com.alnolia.fido.uaf.exception.InvalidException;
import com.alnolia.fido.uaf.exception.UAFException;
import com.alnolia.fido.uaf.metadata.MetadataStatement;
import com.alnolia.fido.uaf.protocol.AAIDList;
import com.alnolia.fido.uaf.protocol.AuthenticatorRegistrationAssertion;
import com.alnolia.fido.uaf.protocol.FinalChallengeParams;
import com.alnolia.fido.uaf.protocol.Operation;
import com.alnolia.fido.uaf.protocol.Policy;
import com.alnolia.fido.uaf.protocol.RegistrationResponse;
import com.alnolia.fido.uaf.protocol.ServerData;

import java.util.ArrayList;
import java.util.Map;

public class RegResp {

	private RegistrationResponse regResp = null;
	/**
	 * Final challenge parameters decoded from the client's response, checked against fcpFromServer
	 * in verify.
	 */
	private FinalChallengeParams fcp;
	// FinalChallengeParams needs to be set by server app
	private FinalChallengeParams fcpFromServer;
	private Map<String, MetadataStatement> mStatements;
	private Policy serverPolicy;
	/**
	 * Both checks start enabled; the turn...Off methods disable them and nothing here turns them
	 * back on.
	 */
	private boolean pathValidationOn = true, channelBindingOn = true;
	/**
	 * Filled by parseMessage via setAssertions, which appends without clearing, and read by
	 * verify, getAAIDs and getAssertions.
	 */
	private ArrayList<AuthenticatorRegistrationAssertion> assertions = new ArrayList<AuthenticatorRegistrationAssertion>();

	private void setAssertions( AuthenticatorRegistrationAssertion[] assertions) {
		for (int i = 0; i < assertions.length; i++)
			this.assertions.add( assertions[i]);
	}

	
	public boolean checkAttestationType( short[] typesFromMD, short typeFromMsg) {
		for (short type : typesFromMD) {
			// A type matches only when the bitwise AND of the metadata type and the message type
			// equals one of the two values below. For example, 15879 & 15879 gives 15879 and
			// matches, while 15880 & 15879 gives 15872 and does not.
			int t = (type & typeFromMsg);
			// 0x3E07 / 0x3E08: basic full / basic surrogate attestation
			if (t == 15879
					|| t == 15880)
				return true;
		}
		// An empty typesFromMD array always yields false.
		return false;
	}

	
	/**
	 * One AAID per parsed assertion, in assertion order, with duplicates kept.
	 */
	public AAIDList getAAIDs() {
		AAIDList regAAID = new AAIDList();
		for (int n = 0; n < assertions.size(); n++)
			regAAID.addAAID(assertions.get( n).getAAID());

		return regAAID;
	}

	
	public String getAppID() {
		return regResp.getHeader().getAppID();
	}

	
	public AuthenticatorRegistrationAssertion[] getAssertions() {
		return assertions.toArray( new AuthenticatorRegistrationAssertion[assertions.size()]);
	}

	
	public String getChallenge() {
		// Reads the challenge from the client's parameters, so parseMessage must have run first.
		return fcp.getChallenge();
	}

	
	public FinalChallengeParams getFCParams() {
		return fcp;
	}


	/**
	 * getServerData -Server data from the response header
	 * */
	public String getServerData() {
		return regResp.getHeader().getServerData();
	}

	/**
	 * hasServerData -Check server data exists or not
	 * */
	public boolean hasServerData() {
		return regResp.getHeader().getServerData() != null;
	}

	
	public int parseAssertions() throws UAFException {

		for (int i = 0; i < assertions.size(); i++) {
			// A false return from parseTLV aborts with code 1400; the method returns 0 whenever
			// every assertion parses.
			boolean hasError = assertions.get( i).parseTLV();
			if (!hasError)
				throw new UAFException( 1400, "Assertion parsing error");
		}

		return 0;
	}

	
	public void parseMessage( String input) throws UAFException {
		// Each call parses into a new RegistrationResponse, but the assertions list is kept and
		// appended to.
		this.regResp = new RegistrationResponse();
		try {
			regResp.fromJSON( input);
		}
		catch( Exception e) {
			throw new UAFException( 1400, e.getMessage());
		}

		try {
			regResp.validate();
		}
		catch( InvalidException e) {
			throw new UAFException( 1400, e.getMessage());
		}

		// Rejects well-formed messages of any other operation, such as Auth.
		if (!regResp.getHeader().getOp().equals( Operation.Reg))
			throw new UAFException( 1400, "Not a registration message");

		String strFCParams = regResp.getFCParams();
		fcp = new FinalChallengeParams();
		try {
			fcp.fromJSON( strFCParams);
		}
		catch( Exception e) {
			throw new UAFException( 1400, e.getMessage());
		}

		try {
			fcp.validate();
		}
		catch( InvalidException e) {
			throw new UAFException( 1400, e.getMessage());
		}

		// The count is taken from the parsed response before assertions are copied, so an empty
		// assertion array stops here.
		if (this.size() == 0)
			throw new UAFException( 1400, "Empty assertion");

		// Set multiple assertions
		setAssertions( regResp.getAssertions());

		// Parsing Assertions
		parseAssertions();

	}

	
	public void setFCParams( FinalChallengeParams fcpFromServer) {
		this.fcpFromServer = fcpFromServer;
	}

	
	public void setMetadataStatements( Map<String, MetadataStatement> mStatements) {
		this.mStatements = mStatements;
	}

	
	public void setServerPolicy( Policy policy) {
		this.serverPolicy = policy;
	}

	
	/**
	 * Reads regResp directly, so it needs parseMessage to have created the response.
	 */
	public int size() {
		int assertSize = regResp.getAssertions().length;
		return assertSize;
	}

	
	public void turnChannelBindingOff() {
		this.channelBindingOn = false;
	}

	
	public void turnPathValidationOff() {
		this.pathValidationOn = false;
	}

	
	public AuthenticatorRegistrationAssertion[] verify() throws UAFException {

		// verify final challenge
		fcp.verify( this.fcpFromServer, this.channelBindingOn);

		boolean verified = false;

		int ncount = assertions.size();
		ArrayList<AuthenticatorRegistrationAssertion> verifiedAssertions = new ArrayList<AuthenticatorRegistrationAssertion>();

		// A UAFException from one assertion is caught, so the loop continues, and only assertions
		// whose verifyAssertion returns true are kept. Exceptions from fcp.verify above are not
		// caught and end the whole call.
		for (int n = 0; n < ncount; n++) {
			AuthenticatorRegistrationAssertion aa = assertions.get( n);
			try {
				verified = verifyAssertion( aa);
				if (verified)
					verifiedAssertions.add( aa);
			}
			catch( UAFException e) {
				String aaid = aa.getAAID();
			}
		}

		// Callers get null, not an empty array, when no assertion verified.
		if (verifiedAssertions.size() == 0)
			return null;

		return verifiedAssertions
				.toArray( new AuthenticatorRegistrationAssertion[verifiedAssertions.size()]);
	}

	
	/**
	 * Checks in order that metadata exists for the AAID, that the server policy lists the AAID and
	 * that the attestation type is accepted; the first failing check throws. Requires
	 * setMetadataStatements and setServerPolicy to have been called.
	 */
	public boolean verifyAssertion( AuthenticatorRegistrationAssertion aa) throws UAFException {
		String aaid;
		MetadataStatement mStatement;

		aaid = aa.getAAID();
		mStatement = mStatements.get( aaid);
		if (mStatement == null) {
			throw new UAFException( 1480, "No MetadataStatement for AAID: "
					+ aaid);
		}

		if (serverPolicy.findAAID( aaid) == null) {
			throw new UAFException( 1480,"AAID not in the server policy");
		}

		short assertionAttType = aa.getAttestationType();
		if (!checkAttestationType( mStatement.getAttestationTypes(), assertionAttType)) {
			throw new UAFException( 1492,"Unsupported AttestationType");
		}

		// set FCPHash
		// FCPHash is needed for verifying assertionSignature
		aa.setFCHHash( regResp.getFCPHash());

		// Path validation follows the pathValidationOn flag, so turnPathValidationOff affects
		// every assertion verified afterwards.
		boolean certPathVerified = aa.verify( mStatement, pathValidationOn);

		return certPathVerified;
	}

	
	/**
	 * Rebuilds server data from appID and the client's challenge, then checks the header's server
	 * data as its HMAC under the given secret. Returns 0 on success and 1491 otherwise.
	 */
	public int verifyServerData( String appID, String hmacSecret) {
		int ret = 0;

		ServerData serverData = new ServerData( appID, getChallenge());
		String hmac = regResp.getHeader().getServerData();
		boolean verified = serverData.verifyHMAC( hmac, hmacSecret);

		if (!verified) {
			ret = 1491;
		}

		return ret;
	}
}
