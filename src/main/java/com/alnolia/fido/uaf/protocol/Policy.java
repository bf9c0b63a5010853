/*
 * Filters a caller's authenticators against accepted criteria sets and disallowed criteria, and
 * maps the policy to and from JSON with Gson. findMatches first drops each authenticator that
 * isDisallowed flags through removeDisallowed, then calls findmatch once per accepted set.
 * findmatch tests every criterion against every remaining authenticator with matches and records
 * hits in the shared fields selectedTemp and matchedMulti. findMatches sizes and resets those two
 * fields before the loop, so findmatch must only run inside a findMatches call.
 */
package com.alnolia.fido.uaf.protocol;

import com.alnolia.fido.uaf.exception.InvalidException;
import com.alnolia.fido.uaf.exception.UAFException;

import com.alnolia.fido.uaf.application.GJson;

import java.util.ArrayList;

/**
 * Holds the accepted criteria sets and the disallowed criteria used to pick authenticators. The
 * two match buffers below are reset by each call to findMatches.
 */
public class Policy implements UAFObject
{
	/**
	 * Each inner list is one accepted set; its position in the outer list is the row findMatches
	 * hands to findmatch as index.
	 */
	private ArrayList<ArrayList<MatchCriteria>> accepted;
	/**
	 * Stays null until a setter or addDisallowedCriteria fills it; isDisallowed treats null as
	 * "nothing disallowed".
	 */
	private ArrayList<MatchCriteria> disallowed;
	
	/**
	 * Hit lists gathered by findmatch; cleared at the start of findMatches and returned from every
	 * findmatch call, so it collects hits across all accepted sets.
	 */
	ArrayList<ArrayList<AuthenticatorInfo>> matchedMulti = new ArrayList<ArrayList<AuthenticatorInfo>>();
    /**
     * Grid of hits, one row per accepted set and one column per filtered authenticator, used to
     * spot an authenticator already hit by an earlier set.
     */
    AuthenticatorInfo[][] selectedTemp = null;
	
	public Policy() 
	{
		accepted = new ArrayList<ArrayList<MatchCriteria>>();
	}
	
	public void setAccepted(ArrayList<ArrayList<MatchCriteria>> accepted) 
	{
		this.accepted = accepted;
	}
	
	public void setDisallowed(ArrayList<MatchCriteria> disallowed) 
	{
		this.disallowed = disallowed;
	}

	/**
	 * Appends each row as a new inner list after whatever accepted already holds; it does not
	 * replace it.
	 */
	public void setAccepted(MatchCriteria[][] matchCriterias)
	{
		for (int j = 0; j < matchCriterias.length; j++)
		{
			ArrayList<MatchCriteria> temp = new ArrayList<MatchCriteria>();
			for (int k = 0; k<matchCriterias[j].length; k++)
			{
				temp.add(matchCriterias[j][k]);
			}
			accepted.add(temp);
		}
	}
	
	/**
	 * Creates the list on first use and appends, so repeated calls add to one list.
	 */
	public void setDisallowed(MatchCriteria[] matchCriterias)
	{
		if ( disallowed == null ) disallowed = new ArrayList<MatchCriteria>();
			
		for (int i = 0; i < matchCriterias.length; i++)
		{
			disallowed.add(matchCriterias[i]);
		}
	}

	/**
	 * Collects every authenticator that each criterion matches, then returns the hits only when
	 * their count equals the number of criteria, else null; for example 3 criteria with 3 hits in
	 * total give the 3-element list.
	 */
	private ArrayList<AuthenticatorInfo> findAccepted(ArrayList<MatchCriteria> mc, ArrayList<AuthenticatorInfo> authenticators, String op)
	{
		ArrayList<AuthenticatorInfo> aivalue = new ArrayList<AuthenticatorInfo>();

		for (int i = 0; i<mc.size(); i++)
		{
			MatchCriteria matchCriteria = mc.get(i);
			for (int j = 0; j < authenticators.size(); j++)
			{
				AuthenticatorInfo value = matches(matchCriteria, authenticators.get(j), op);	
				if (value != null ) aivalue.add(value);
			}
		}
		
		if (mc.size() == aivalue.size()) return aivalue;
		else return null;
	}
	
	/**
	 * For row index, each hit is stored at selectedTemp[index][j]; for rows after the first it is
	 * kept only if no earlier row holds the same object, and kept hits go into tempValue, which is
	 * placed in matchedMulti.
	 */
	private ArrayList<ArrayList<AuthenticatorInfo>> findmatch(ArrayList<MatchCriteria> mc, ArrayList<AuthenticatorInfo> authenticators, int index, String op)
	{
		AuthenticatorInfo value;
		ArrayList<AuthenticatorInfo> tempValue = new ArrayList<AuthenticatorInfo>();
		boolean duplicate = false;
        for (int i = 0; i< mc.size(); i++){
            MatchCriteria matchCriteria = mc.get(i);
        	for (int j = 0; j < authenticators.size(); j++){
                value = matches(matchCriteria, authenticators.get(j), op);
                if (value != null){
                    // Written before the duplicate scan, which only looks at rows below index, so
                    // the current row never counts against itself.
                    selectedTemp[index][j] = value;
                    duplicate = false;
                    if ( index>0 ) {
                        for (int k = 0; k < index; k++){
                            for (int l = 0; l < authenticators.size(); l++){
                                // Reference comparison: only the same AuthenticatorInfo object
                                // counts as a duplicate, not an equal one.
                                if ( selectedTemp[k][l] == value ) {
                                    duplicate = true;
                                    break;
                                }
                            }
                        }
                        if ( duplicate == false ) {
                        	tempValue.add(value);
                            matchedMulti.add(tempValue);
                        }
                    } else { 
                        tempValue.add(value);
                        matchedMulti.add(tempValue);
                    }
                }
            } 
        }

        return matchedMulti;
	}
	
	public void addAcceptedPolicy(ArrayList<MatchCriteria> newpolicy)
	{
		accepted.add(newpolicy);
	}
	
	public void addDisallowedCriteria(MatchCriteria criteria)
	{
		if ( disallowed == null ) disallowed = new ArrayList<MatchCriteria>();
		disallowed.add(criteria);
	}
	
	/**
	 * Returns the first criterion, in accepted order, whose AAID list holds aaid ignoring case;
	 * criteria without AAIDs are skipped, and null means no match.
	 */
	public MatchCriteria findAAID(String aaid)
	{
		int k1 = accepted.size();
		if ( k1 == 0 ) return null;
		
		for (int i = 0; i<k1; i++){
			int k2 = accepted.get(i).size();
			for ( int j =0; j<k2; j++){
				MatchCriteria mc = accepted.get(i).get(j);
				String[] allowAAIDs = mc.getAAIDs();
				if ( allowAAIDs == null ) continue;
				for ( String allowAAID : allowAAIDs ){
					if ( allowAAID.equalsIgnoreCase(aaid) ) return mc; 
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns null when the policy has no accepted sets, when every authenticator is disallowed,
	 * or when no set hits anything. The isEmpty check runs first, so a null array with an empty
	 * policy returns null instead of throwing.
	 */
	public AuthenticatorInfo[][] findMatches(AuthenticatorInfo[] authenticators, String op) throws UAFException
	{
		if ( isEmpty() ) return null;
		ArrayList<ArrayList<AuthenticatorInfo>> result = new ArrayList<ArrayList<AuthenticatorInfo>>();
		if ( authenticators == null ) throw new UAFException(5);
		
		//Remove disallowed before matched
		ArrayList<AuthenticatorInfo> ai = removeDisallowed(authenticators);
		if ( ai.size() == 0 ) return null;

		// For example 2 accepted sets and 3 remaining authenticators give a 2x3 grid, matching the
		// index and column j used in findmatch.
		AuthenticatorInfo[][] aivalue = new AuthenticatorInfo[accepted.size()][ai.size()];
		selectedTemp = aivalue;
		// Without this, hits from an earlier call on the same instance would appear in this
		// result.
		matchedMulti.clear();

		int index = 0;
		for (int i=0; i<accepted.size(); i++) {
			// Every call returns the same matchedMulti, so after the loop result holds the hits of
			// all sets.
			result = findmatch(accepted.get(i), ai, index, op);
			
			index++;
		}

		if (result.size() == 0) { return null; }
		
		AuthenticatorInfo[][] reVal = new AuthenticatorInfo[result.size()][];
		
		for ( int j = 0; j < result.size(); j++)
		{
			// Each hit list becomes one row of the returned jagged array.
			reVal[j] = result.get(j).toArray(new AuthenticatorInfo[result.get(j).size()]);
		}

		return reVal;
	}
	
	@Override
	public void fromJSON(String str)
	{
		// Parses into a temporary instance of the runtime class, then copies both lists, replacing
		// the current ones.
		Policy tempPolicy = (Policy) GJson.gson.fromJson(str, this.getClass());
		this.setAccepted(tempPolicy.getAccepted());
		this.setDisallowed(tempPolicy.getDisallowed());
	}
	
	/**
	 * Merges the AAIDs of every accepted criterion through AAIDList; returns null when there are
	 * no accepted sets.
	 */
	public String[] getAAIDs()
	{
		AAIDList list = new AAIDList();
		
		int k1 = accepted.size();
		if ( k1 == 0 ) return null;
		
		for (int i = 0; i<k1; i++){
			int k2 = accepted.get(i).size();
			for ( int j =0; j<k2; j++){
				if ( accepted.get(i).get(j).getAAIDs() != null )
				list.addAAIDs(accepted.get(i).get(j).getAAIDs());
			}
		}
		return list.toArray();
	}
	
	public ArrayList<ArrayList<MatchCriteria>> getAccepted()
	{
		return accepted;
	}
	
	public ArrayList<MatchCriteria> getAcceptedPolicy(int idx)
	{
		return accepted.get(idx);
	}
	
	public ArrayList<MatchCriteria> getDisallowed()
	{
		return disallowed;
	}
	

	/**
	 * An entry disallows ai when at least one of its fields counted and every checked field
	 * passed. For example an entry with AAIDs holding ai's AAID gives counter 1 and validate true,
	 * so ai is disallowed. An entry whose only field is key IDs that do not match leaves counter
	 * at 0 and disallows nothing.
	 */
	public boolean isDisallowed(AuthenticatorInfo ai) {
		
		if (disallowed == null) return false;
		
		int total = disallowed.size();
		
		for (int i=0;i<total;i++) {
			
			int counter = 0;
			boolean validate = true;
			
			if (disallowed.get(i).getAAIDs() != null) {
				// A set AAID list starts as a failure and only passes if an equal AAID also passes
				// matchesAAID.
				validate = false;
				for (int j = 0; j < disallowed.get(i).getAAIDs().length; j++) {
					if (ai.getAAID().equalsIgnoreCase(disallowed.get(i).getAAIDs()[j])) {
						counter ++;
						validate = disallowed.get(i).matchesAAID(ai.getAAID());
						break;
					}	
				
				}
			}
			// If one of the field is null then it's considered as true
			
			if (disallowed.get(i).getKeyIDs() != null) {
				// Key IDs add to counter only on a match; a null or unmatched key ID fails the
				// entry.
				if ( ai.getKeyID() != null && disallowed.get(i).matchesKeyIDs(ai.getKeyID()) != null ){
					counter ++;	
				}
				else{
					validate = false;
				}
			}
			if (disallowed.get(i).getUserVerification() != null) {
				counter ++;
				// Non-short-circuit &, so every matcher runs and one false keeps validate false.
				validate = validate & disallowed.get(i).matchesUserVerification(ai.getUserVerification());	
			}
			if (disallowed.get(i).getKeyProtection() != null) {
				counter ++;
				validate = validate & disallowed.get(i).matchesKeyProtection(ai.getKeyProtection());
			}
			if (disallowed.get(i).getMatcherProtection() != null) {
				counter ++;
				validate = validate & disallowed.get(i).matchesMatcherProtection( ai.getMatcherProtection());
			}
			if (disallowed.get(i).getAttachmentHint() != null) {
				counter ++;
				validate = validate & disallowed.get(i).matchesAttachmentHint(ai.getAttachmentHint());
			}
			if (disallowed.get(i).getTcDisplay() != null) {
				counter ++;
				validate = validate & disallowed.get(i).matchesTCDisplay(ai.getTcDisplay());
			}
			if (disallowed.get(i).getAttestationTypes() != null) {
				counter ++;	
				validate = validate & disallowed.get(i).matchesAttestationTypes(ai.getAttestationTypes());
			}
			if (disallowed.get(i).getAuthenticationAlgorithms() != null){
				counter++;
				validate = validate & disallowed.get(i).matchesAuththencationAlgorithms(ai.getAuthenticationAlgorithm());
			}
			if (disallowed.get(i).getAssertionSchemes() != null){
				counter++;
				validate = validate & disallowed.get(i).matchesAssertionSchemes(ai.getAssertionScheme());
			}
			
			if (counter>0) {
				if (validate) return true;
			}
		}
		return false;
	}
	
	/**
	 * Only accepted decides emptiness; disallowed criteria alone do not make the policy non-empty.
	 */
	public boolean isEmpty()
	{
		if ( accepted.isEmpty() ) return true;
		return false;
	}
	
	
	/**
	 * Returns info when at least one field was checked (counter > 0) and all checked fields
	 * passed, else null. AAIDs take priority; otherwise a criterion with both algorithms and
	 * assertion schemes is treated as standard, checking only the algorithm. For example a
	 * criterion with only a matching attachment hint gives counter 1 and returns info, while an
	 * empty criterion returns null.
	 */
	public AuthenticatorInfo matches(MatchCriteria matchCriteria, AuthenticatorInfo info, String op) 
	{
		int counter = 0;
		boolean validate = true;
		boolean isAAID = false;
		boolean isStandard = false;
		
		// validate AAIDs & key IDs
		
		if (matchCriteria.getAAIDs() != null) {
			isAAID = true;
			counter++;
			validate = matchCriteria.matchesAAID(info.getAAID());
		} else if (matchCriteria.getAuthenticationAlgorithms() != null && 
					matchCriteria.getAssertionSchemes() != null) {
			counter++;
			validate =  matchCriteria.matchesAuththencationAlgorithms(info.getAuthenticationAlgorithm());
			isStandard = true;
		} else {
			validate = true;
		}
		
		// Key IDs are checked only for op "Auth" (op must not be null). On a match, info's key IDs
		// are overwritten with the matched ones, changing the caller's object.
		if ( op.equals("Auth") ){
			if (matchCriteria.getKeyIDs() != null) {
				counter ++;	
				String[] matchedKeys = matchCriteria.matchesKeyIDs(info.getKeyID());
				if ( matchedKeys != null ) info.setKeyID(matchedKeys);
				else validate = false;
			}
		} 
		
		if ( matchCriteria.getUserVerification() != null ) {
			
			// User verification, key protection, matcher protection, TC display and attestation
			// types end the match with null unless the criterion is standard.
			if (!isAAID) {
				if (isStandard) {
					counter++;
					// intValue unboxes, so info must carry a user verification value here.
					validate &= matchCriteria.matchesUserVerification(info.getUserVerification().intValue());
				} else return null; 
			} else return null;
		}
			
		if (matchCriteria.getKeyProtection() != null) {
				
				if (!isAAID) {
					if (isStandard) {
						counter++;
						validate &= matchCriteria.matchesKeyProtection(info.getKeyProtection());
					} else return null; 
				} else return null;
		}
		
		if (matchCriteria.getMatcherProtection() != null) {
				if (!isAAID) {
					if (isStandard) {
						counter++;
						validate &= matchCriteria.matchesMatcherProtection( info.getMatcherProtection());
					} else return null;
				} else return null;
		}
		
		
		// validate ALL required bit mask fields. 
		// undefined means that the field is ignored
		// otherwise there is no match when one of the fields is not matched.
		

		if (matchCriteria.getAttachmentHint() != null) {
			counter ++;
			// Attachment hint is the one bit-mask field checked in every mode, AAID-based or not.
			validate &= matchCriteria.matchesAttachmentHint(info.getAttachmentHint());
		}
			
		if (matchCriteria.getTcDisplay() != null) {
			if (!isAAID) {
				if (isStandard) {
					counter++;
					validate &= matchCriteria.matchesTCDisplay(info.getTcDisplay());
				} else return null;
			} else return null;
		}
			
		if (matchCriteria.getAttestationTypes() != null) {
			if (!isAAID) {
				if (isStandard) {
					counter ++;	
					validate &= matchCriteria.matchesAttestationTypes(info.getAttestationTypes());
				} else return null;
			} else return null;
		} 
		
		if (counter>0){
			if (validate) return info;
		}
		
		return null;
		
	}
	
	public void removeAcceptedPolicy(AuthCriteria removePolicy)
	{
		accepted.remove(removePolicy);
	}
	
	/**
	 * Keeps the input order in a new list; the array itself is left unchanged.
	 */
	public ArrayList<AuthenticatorInfo> removeDisallowed(AuthenticatorInfo[] authenticators)
	{
		int length = authenticators.length;
		ArrayList<AuthenticatorInfo> ai = new ArrayList<AuthenticatorInfo>();
		
		for (int i = 0; i<length; i++)
		{
			if ( isDisallowed(authenticators[i]) == false ){
				ai.add(authenticators[i]);
				
			}
		}
		return ai;
	}
	
	@Override
	public String toJSON()
	{
		return GJson.gson.toJson(this);
	}
	
	@Override
	public void validate() throws InvalidException 
	{
		// Error -9 covers both a null and an empty accepted list.
		if ( accepted == null || accepted.size() == 0 ) throw new InvalidException(-9, getClass().getName()); 
		if ( isEmpty() ) throw new InvalidException(-8, getClass().getName());
	}
}
