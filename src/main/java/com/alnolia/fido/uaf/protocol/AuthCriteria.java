/*
 * Wraps a list of MatchCriteria objects whose JSON form is a bare array of criteria. fromJSON
 * parses such an array into a new instance and toJSON writes the list back as one, so the two
 * round-trip.
 */
package com.alnolia.fido.uaf.protocol;

import com.alnolia.fido.uaf.application.GJson;

import java.util.ArrayList;

public class AuthCriteria {
	private ArrayList<MatchCriteria> criteria;

	public AuthCriteria() {
		criteria = new ArrayList<MatchCriteria>();
	}

	/**
	 * Keeps the caller's list itself, so later changes on either side are shared.
	 */
	public AuthCriteria( ArrayList<MatchCriteria> authPolicies) {
		this.criteria = authPolicies;
	}

	public AuthCriteria( MatchCriteria[] authPolices) {
		criteria = new ArrayList<MatchCriteria>();
		for( int i = 0, count = authPolices.length; i < count; i++) {
			criteria.add( authPolices[i]);
		}
	}

	
	public static AuthCriteria fromJSON( String json) {
		MatchCriteria[] policies = (MatchCriteria[]) GJson.gson.fromJson(json, MatchCriteria[].class);
		return new AuthCriteria( policies);
	}

	
	public void addMatchCriteria( MatchCriteria authPolicy) {
		criteria.add( authPolicy);
	}

	
	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<MatchCriteria> getAuthCriteria() {
		return this.criteria;
	}

	
	public MatchCriteria getMatchCriteria( int index) {
		return criteria.get( index);
	}

	
	public boolean isEmpty() {
		return criteria.isEmpty();
	}

	
	public void removeAuthPolicy( MatchCriteria authPolicy) {
		// Removes only the first entry equal to authPolicy, if any.
		criteria.remove( authPolicy);
	}

	
	public int size() {
		return criteria.size();
	}

	
	public MatchCriteria[] toArray() {
		return criteria.toArray( new MatchCriteria[criteria.size()]);
	}

	
	public String toJSON() {
		MatchCriteria[] policies = toArray();
		return GJson.gson.toJson(policies);
	}
}
