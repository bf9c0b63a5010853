/*
 * Processes an authentication response. parseMessage reads and validates the JSON, requires the
 * Auth operation, decodes and validates the final challenge parameters, then copies and TLV-parses
 * every assertion. Before verify, callers supply the server's final challenge parameters, public
 * keys by key ID, metadata statements by AAID and optional transactions. verify checks the final
 * challenge parameters against the server's, then each assertion, and returns only those that
 * pass. Assertions accumulate in one list shared by the getters and verify.
 */
package com.alnolia.fido.uaf.processor;

import com.alnolia.fido.uaf.exception.InvalidException;
import com.alnolia.fido.uaf.exception.UAFException;
import com.alnolia.fido.uaf.metadata.MetadataStatement;
import com.alnolia.fido.uaf.protocol.AAIDList;
import com.alnolia.fido.uaf.protocol.AuthenticationResponse;
import com.alnolia.fido.uaf.protocol.AuthenticatorSignAssertion;
import com.alnolia.fido.uaf.protocol.FinalChallengeParams;
import com.alnolia.fido.uaf.protocol.Operation;
import com.alnolia.fido.uaf.protocol.ServerData;
import com.alnolia.fido.uaf.protocol.Transaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AuthResp {
    private AuthenticationResponse authResp = null;
    /**
     * Filled by setAssertions, and repeated calls append rather than replace.
     */
    private ArrayList<AuthenticatorSignAssertion> assertions = new ArrayList<AuthenticatorSignAssertion>();
    private boolean channelBindingOn = true;
    /**
     * Decoded from the client's response in parseMessage; fcpFromServer is the expected copy given
     * through setFCParams.
     */
    private FinalChallengeParams fcp;
    private FinalChallengeParams fcpFromServer;
    private Map<String, AuthPubKey> pubkeyMap;
    private Map<String, MetadataStatement> mStatements;
    /**
     * Holds two entries per transaction, the decoded content hash and then the content hash, in
     * transaction order; it stays null until setTransactions gets a non-null array.
     */
    private byte[][] cachedTRHashList;
    
    
    
    public Map<String,String> getAAIDandKeyID() {
    	Map<String,String> retVal = new HashMap<String,String>();
        for(int i=0;i<assertions.size();i++){
        	// An AAID appearing in several assertions keeps only the last key ID, since put
        	// overwrites.
        	retVal.put(assertions.get(i).getAAID(), assertions.get(i).getKeyID());
        }
    	return retVal;
    }
    
    public AAIDList getAAIDs() {
    	AAIDList aaidList = new AAIDList();
    	for(int i=0;i<assertions.size();i++){
    		aaidList.addAAID(assertions.get(i).getAAID());
    }
    	return aaidList;
}

    public String getAppID() {
        return authResp.getHeader().getAppID();
    }

    public AuthenticatorSignAssertion[] getAssertions(){
        return assertions.toArray(new AuthenticatorSignAssertion[assertions.size()]);
    }

    public String getChallenge() {
        return fcp.getChallenge();
    }

    public FinalChallengeParams getFCParams(){
    	return fcp;
    }
    
    public String[] getKeyID(){
        String[] retVal = null;
        
        // Returns null, not an empty array, when there are no assertions.
        if(assertions.size()<1)
        	return null;
        
        retVal = new String[assertions.size()];
    	for(int i=0;i<assertions.size();i++){
    		retVal[i] = assertions.get(i).getKeyID();
        }
        return retVal;
    }

    public String getServerData(){
        return authResp.getHeader().getServerData();
    }
    
    public boolean hasServerData() {
        if(authResp.getHeader().getServerData()==null)
        	return false;
        return true;
    }

    public int parseAssertions() throws UAFException {
        int i;
        for (i = 0; i < assertions.size(); i++) {
            // Stops at the first assertion whose TLV fails to parse; otherwise the return value is
            // always 0.
            if (!assertions.get(i).parseTLV()) {
                throw new UAFException(1400, "Assertion parsing error");
            }
        }
        return 0;
    }

    public void parseMessage(String jsonMessage) throws UAFException {
        authResp = new AuthenticationResponse();
        try {
            authResp.fromJSON(jsonMessage);
        }
        catch(Exception e){
            throw new UAFException(1400, e.getMessage());
        }
        try{
        authResp.validate();
        }
        catch(InvalidException ie){
			throw new UAFException(1400, ie.getMessage());
        }

        if(!authResp.getHeader().getOp().equals(Operation.Auth))
            throw new UAFException(1400, "Not a registration message");

		String jFCParam = authResp.getFCParams();
		fcp = new FinalChallengeParams();
		try {
			fcp.fromJSON(jFCParam);
		} catch (Exception e) {
			throw new UAFException(1400, e.getMessage());
		}
		
		try{
		fcp.validate();
		} catch(InvalidException ie){
			throw new UAFException(1400, ie.getMessage());
		}
		
        // size reads the response's assertions directly, so this check runs before they are copied
        // into the list.
        if(size()==0)
            throw new UAFException(1400, "Empty assertion");

        setAssertions(authResp.getAssertions());
        parseAssertions();

    }

    public void setAssertions(AuthenticatorSignAssertion[] assertions) {
        int i;
        for(i=0;i<assertions.length;i++){
            this.assertions.add(assertions[i]);
        }
    }

    public void setFCParams(FinalChallengeParams fcp) {
        fcpFromServer = fcp;
    }

    public void setMetadataStatements(Map<String,MetadataStatement> m) {
    	mStatements = m;
    }
    
    public void setPublicKey(Map<String,AuthPubKey> m) {
    	pubkeyMap = m;
    }
    
    public void setTransactions(Transaction[] transactions) {    	
    	// A null array leaves any earlier cached hashes in place.
    	if(transactions == null)
    		return;
    	
    	ArrayList<byte[]> bList = new ArrayList<byte[]>();
    	for(int i = 0; i < transactions.length; i++) {
    		bList.add(transactions[i].getDecodedContentHash());
    		bList.add(transactions[i].getContentHash());
    	}
    	cachedTRHashList = bList.toArray(new byte[bList.size()][]);    	
    }
    
    /**
     * Throws if called before parseMessage, because authResp starts null.
     */
    public int size(){
        return authResp.getAssertions().length;
    }
    
    public void turnChannelBindingOff() {
    	channelBindingOn = false;
    }

    /**
     * Any UAFException from fcp.verify propagates, while a UAFException from one assertion only
     * drops that assertion.
     */
    public AuthenticatorSignAssertion[] verify() throws UAFException {
    	// signed data verification 
		fcp.verify(fcpFromServer, channelBindingOn);    	
		
    	int numAssertions = assertions.size();
        ArrayList<AuthenticatorSignAssertion> rawVerifiedAssertion =
        		new ArrayList<AuthenticatorSignAssertion>();
        for (int i = 0; i < numAssertions; i++) {
        	AuthenticatorSignAssertion asa = assertions.get(i);
            try {
                if(verifyAssertion(asa))
                    rawVerifiedAssertion.add(asa);
            } catch (UAFException e) {
            	asa.getAAID();
                // a failing assertion is skipped
            }
        }
        // Returns null, not an empty array, when no assertion verifies.
        if(rawVerifiedAssertion.size() == 0)
        	return null;
        AuthenticatorSignAssertion[] retVal =
        new AuthenticatorSignAssertion[rawVerifiedAssertion.size()];
        rawVerifiedAssertion.toArray(retVal);

        return retVal;
    }

    /**
     * Fills the assertion with the key data stored under its key ID, the response's final
     * challenge hash and any cached transaction hashes, then lets the assertion verify itself
     * against the metadata statement for its AAID.
     */
    public boolean verifyAssertion(AuthenticatorSignAssertion assertion) throws UAFException {
        boolean result = false;
        String aaid = assertion.getAAID();
        String kid = assertion.getKeyID();
        
        // ms is null when no statement exists for the AAID and is passed on as is.
        MetadataStatement ms = mStatements.get(aaid);
        
        // An empty key map throws status 1492, while a key ID missing from the map returns false;
        // inside verify both cases just drop the assertion.
        if(pubkeyMap.isEmpty())
        	throw new UAFException(1492,"No authenticator registered");
        if(pubkeyMap.get(kid) == null)
        	return false;
        assertion.setPublicKey(pubkeyMap.get(kid).getPublicKey());
        assertion.setPublicKeyFormat(pubkeyMap.get(kid).getPublicKeyFormat());
        assertion.setSignAlgorithm(pubkeyMap.get(kid).getSignAlgorithm());
        assertion.setFCHHash(authResp.getFCPHash());
        if(cachedTRHashList != null)
        	assertion.setTRHash(cachedTRHashList);
        
        result = assertion.verify(ms);
        
        return result;
    }
    
    /**
     * Builds ServerData from appId and the decoded challenge and checks the response's server data
     * with the HMAC key, returning 0 on a match and 1491 otherwise.
     */
    public int verifyServerData(String appId, String hmacSecretKey) {
    	int retVal = 0;
    	ServerData sd = new ServerData(appId, getChallenge());
    	if(!sd.verifyHMAC(authResp.getHeader().getServerData(), hmacSecretKey))
    		retVal = 1491;
    	return retVal;
    }
}
