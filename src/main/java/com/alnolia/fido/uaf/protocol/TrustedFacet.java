/*
 * Holds a trusted-facet list, a version plus facet IDs, mapped to and from JSON with Gson;
 * verifyFacetID accepts an ID only on an exact, case-sensitive match.
 */
package com.alnolia.fido.uaf.protocol;

import com.alnolia.fido.uaf.application.GJson;

public class TrustedFacet
{
	private Version version;
	private String[] ids;
	
	/**
	 * Returns a new parsed instance and leaves this one unchanged.
	 */
	public TrustedFacet fromJSON(String str)
	{
		return (TrustedFacet) GJson.gson.fromJson(str, TrustedFacet.class);
	}
	
	public String[] getIds()
	{
		return ids;
	}
	
	public Version getVersion()
	{
		return version;
	}
	
	public void setIds(String[] ids)
	{
		this.ids = ids;
	}
	
	public void setVersion(Version version)
	{
		this.version = version;
	}
	
	public String toJSON()
	{
		return GJson.gson.toJson(this);
	}
	
	@Override
	public String toString()
	{
		return "TrustedFacets [version=" + version + ", ids=" + ids + "]";
	}
	
	/**
	 * Needs ids to be set; returns true on the first equal entry.
	 */
	public boolean verifyFacetID(String FacetID)
	{
		for (int i=0;i<ids.length;i++)
		{
			if (ids[i].equals(FacetID)) return true;
		}
		
		return false;
	}
}
