/*
 * Wraps an authentication request. parseMessage fills it from JSON, then process validates it,
 * checks the caller's facet ID against the optional trusted facets, builds and stores the final
 * challenge parameters as JSON, and matches the request policy against the authenticator infos.
 * setTrustedFacets and setAuthenticatorInfos must be called before process for the facet check and
 * policy match to use them, and getFinalChallengeParams returns null until process has run.
 */
package com.alnolia.fido.uaf.processor;

import com.alnolia.fido.uaf.exception.InvalidException;
import com.alnolia.fido.uaf.exception.UAFException;
import com.alnolia.fido.uaf.protocol.AuthenticationRequest;
import com.alnolia.fido.uaf.protocol.AuthenticatorInfo;
import com.alnolia.fido.uaf.protocol.ChannelBinding;
import com.alnolia.fido.uaf.protocol.FinalChallengeParams;
import com.alnolia.fido.uaf.protocol.Policy;
import com.alnolia.fido.uaf.protocol.TrustedFacets;

public class AuthReq {
	private TrustedFacets trustedFacets;
    private AuthenticationRequest authReq = new AuthenticationRequest();
    private String fcp;
    private AuthenticatorInfo[] authInfos = null;

    public String getAppID() {
        return authReq.getHeader().getAppID();
    }

    public AuthenticationRequest getAuthReq(){
        return authReq;
    }

    public String getChallenge() {
        return authReq.getChallenge();
    }

    public String getFinalChallengeParams() {
        return fcp;
    }

    public String getOperation() {
        return authReq.getHeader().getOp().toString();
    }
    
    public Policy getPolicy() {
    	return authReq.getPolicy();
    }
    
    public boolean isPolicyEmpty() {
    	return authReq.getPolicy().isEmpty();
    }

    public void parseMessage(String msg) throws UAFException {
        try {
            authReq.fromJSON(msg);
        } catch (Exception e) {
        	// Any parse failure, checked or unchecked, becomes status 1400 with the cause's
        	// message as detail.
        	throw new UAFException(1400, e.getMessage());
        }
    }

    public AuthenticatorInfo[][] process(String facetID, String channelBindings) throws InvalidException, UAFException {
		authReq.validate();
		// With no trusted facets set, or if setTrustedFacets failed to parse them, the facet check
		// is skipped entirely.
		if(trustedFacets !=null && !trustedFacets.verifyFacetID(facetID))
			throw new UAFException(7);

        //Create ChannelBindings from JSON String
        ChannelBinding cb = new ChannelBinding();
        if(channelBindings!=null)
			cb.fromJSON(channelBindings);
		
		//Create final Challenge param
		FinalChallengeParams _fcp = new FinalChallengeParams();
        String authReqAppID = authReq.getHeader().getAppID();
        // A null or empty request appID both fall back to the facet ID, e.g. appID "" with facet
        // "x" gives a final challenge appID of "x".
        if(authReqAppID!=null) {
        	if(authReqAppID.length()==0)
                _fcp.setAppID(facetID);
        	else
                _fcp.setAppID(authReqAppID);
        }
        else
            _fcp.setAppID(facetID);

        _fcp.setChallenge(authReq.getChallenge());
        _fcp.setFacetID(facetID);
        _fcp.setChannelBinding(cb);

        fcp = _fcp.toJSON();

		Policy p = authReq.getPolicy();

		// Without an accepted list the method returns null instead of matching authenticators.
		if(p.getAccepted()==null)
        	return null ;
        else
            return p.findMatches(this.authInfos, "Auth");

    }
	
    public void setAuthenticatorInfos(AuthenticatorInfo[] info) {
        this.authInfos = info;
    }

    public void setTrustedFacets(String json) {
		try {
			trustedFacets = TrustedFacets.fromJSON(json);
		} catch (UAFException e) {
			e.printStackTrace();
			// not a severe error: trusted facets are optional
		}
	}
}
