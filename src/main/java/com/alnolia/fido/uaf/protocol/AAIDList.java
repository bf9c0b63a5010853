/*
 * Holds an ordered list of AAID strings that permits duplicates, offering adding, indexed lookup,
 * removal and array export over a single ArrayList.
 */
package com.alnolia.fido.uaf.protocol;

import java.util.ArrayList;

public class AAIDList {
	private ArrayList<String> aaidList;

	public AAIDList() {
		this.aaidList = new ArrayList<String>();
	}

	public AAIDList( String[] aaids) {
		this.aaidList = new ArrayList<String>();
		for (int i = 0; i < aaids.length; i++)
			this.aaidList.add( aaids[i]);
	}

	
	public void addAAID( String aaid) {
		aaidList.add( aaid);
	}

	
	public void addAAIDs( String[] aaids) {
		for (int n = 0; n < aaids.length; n++) {
			addAAID( aaids[n]);
		}
	}

	
	/**
	 * Throws IndexOutOfBoundsException for an index outside 0 to size()-1.
	 */
	public String getAAID( int index) {
		return aaidList.get( index);
	}

	
	public boolean isEmpty() {
		return aaidList.isEmpty();
	}

	
	public void removeAAID( String aaid) {
		// Removes only the first equal entry; an absent AAID is ignored.
		aaidList.remove( aaid);
	}

	
	public int size() {
		return aaidList.size();
	}

	
	public String[] toArray() {
		return (String[]) aaidList.toArray( new String[aaidList.size()]);
	}
}
