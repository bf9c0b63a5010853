/*
 * Drives the client side of a registration request. parseMessage loads the request JSON, and the
 * setters supply the available authenticators and optional trusted facets. process then validates
 * the request, picks the authenticators that match its policy, checks the caller's facet and
 * builds the final challenge parameters. Those parameters are kept as JSON in fcp, so
 * getFinalChallengeParams returns null until process has completed.
 */
package com.alnolia.fido.uaf.processor;

import com.alnolia.fido.uaf.exception.InvalidException;
import com.alnolia.fido.uaf.exception.UAFException;
import com.alnolia.fido.uaf.protocol.AuthenticatorInfo;
import com.alnolia.fido.uaf.protocol.ChannelBinding;
import com.alnolia.fido.uaf.protocol.FinalChallengeParams;
import com.alnolia.fido.uaf.protocol.Policy;
import com.alnolia.fido.uaf.protocol.RegistrationRequest;
import com.alnolia.fido.uaf.protocol.TrustedFacets;

public class RegReq {

	/**
	 * Created up front and filled in place by parseMessage; every getter reads through it.
	 */
	private RegistrationRequest regReq = new RegistrationRequest();
	private AuthenticatorInfo[] authInfos;
	private TrustedFacets trustedFacets;
	private String fcp;

	public String getAppID() {
		return regReq.getHeader().getAppID();
	}

	
	public String getChallenge() {
		return regReq.getChallenge();
	}

	
	public String getFinalChallengeParams() {
		return this.fcp;
	}

	
	public String getOperation() {
		return regReq.getHeader().getOp().toString();
	}

	
	public Policy getPolicy() {
		return regReq.getPolicy();
	}

	
	public RegistrationRequest getRegisterRequest() {
		return regReq;
	}

	
	/**
	 * Any parse failure, whatever its type, surfaces as a UAFException with code 1400 carrying the
	 * original message.
	 */
	public void parseMessage( String input) throws UAFException {
		try {
			regReq.fromJSON(input);
		}
		catch (Exception e) {
			throw new UAFException( 1400,
					e.getMessage());
		}
	}

	
	public AuthenticatorInfo[][] process( String facetID, String strChannelBinding) throws InvalidException, UAFException {

		// Validation runs first, so a malformed request fails before any matching. Matches are
		// computed before the facet check, so a facet rejection discards them.
		regReq.validate();


		// Find matching authenticators.
		AuthenticatorInfo[][] matches = regReq.getPolicy().findMatches( this.authInfos, "Reg");

		// Validate facetID
		if (trustedFacets != null && !trustedFacets.verifyFacetID( facetID)) {
			// The facet check applies only when trusted facets were loaded; with none set, any
			// facetID passes.
			throw new UAFException( 7);
		}

		// Build Channel Binding
		ChannelBinding cb = new ChannelBinding();
		// Without a channel binding string, an empty ChannelBinding is still attached to the
		// parameters.
		if( strChannelBinding!=null)
			cb.fromJSON(strChannelBinding);
		

		// Compute FinalChallengeParams
		FinalChallengeParams fcParams = new FinalChallengeParams();


		String appid = regReq.getHeader().getAppID();
		// A null or zero-length AppID in the header falls back to the facet, so a header without
		// an AppID and facetID F give the parameters AppID F.
		if (appid != null && appid.length() != 0) {
			fcParams.setAppID( appid);
		}
		else
			fcParams.setAppID( facetID);
		
		fcParams.setChallenge( regReq.getChallenge());
		fcParams.setFacetID( facetID);
		fcParams.setChannelBinding( cb);

		this.fcp = fcParams.toJSON();

		return matches;
	}

	
	public void setAuthenticatorInfos( AuthenticatorInfo[] authInfos) {
		AuthenticatorInfo[] copy = new AuthenticatorInfo[authInfos.length];
		this.authInfos = authInfos;
	}

	
	/**
	 * A parse failure only prints the stack trace, leaving any previously set facets in place.
	 */
	public void setTrustedFacets( String json) {
		try {
			this.trustedFacets = TrustedFacets.fromJSON( json);
		}
		catch( UAFException e) {
			e.printStackTrace();
		}
	}

}
