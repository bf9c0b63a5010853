/*
 * Wraps a deregistration request. parseMessage fills it from JSON and turns any parse failure into
 * status 1400, and process validates it and returns the authenticators to deregister. getDeregReq
 * and getDeregistrationRequest return the same object.
 */
package com.alnolia.fido.uaf.processor;

import com.alnolia.fido.uaf.exception.InvalidException;
import com.alnolia.fido.uaf.exception.UAFException;
import com.alnolia.fido.uaf.protocol.DeregisterAuthenticator;
import com.alnolia.fido.uaf.protocol.DeregistrationRequest;

public class DeregReq {

    private DeregistrationRequest deregReq = new DeregistrationRequest();

    public String getAppID() {
        return deregReq.getHeader().getAppID();
    }

    public DeregistrationRequest getDeregReq(){
        return deregReq;
    }

    public DeregisterAuthenticator[] getDeregisterAuthenticators() {
        return deregReq.getAuthenticators();
    }

    public DeregistrationRequest getDeregistrationRequest(){
        return deregReq;
    }

    public void parseMessage(String msg) throws UAFException {
		try {
		    deregReq.fromJSON(msg);
		} catch (Exception e) {
			throw new UAFException(1400, e.getMessage());
		}
    }
    
    public DeregisterAuthenticator[] process() throws InvalidException, UAFException {
		// Validation runs before the authenticators are returned, so a failing request yields no
		// list.
		deregReq.validate();

		return deregReq.getAuthenticators();
	}
}
