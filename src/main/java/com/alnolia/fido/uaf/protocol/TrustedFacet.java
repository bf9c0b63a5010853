package com.alnolia.fido.uaf.protocol;

import serialization.JsonCodec;

public class TrustedFacet
{
	private Version version;
	private String[] ids;
	
	/**
	 * Returns a new instance and leaves this one unchanged.
	 */
	public TrustedFacet fromJSON(String str)
	{
		return (TrustedFacet) JsonCodec.INSTANCE.fromJson(TrustedFacet.class, str);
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
		return JsonCodec.INSTANCE.toJson(this);
	}
	
	@Override
	public String toString()
	{
		return "TrustedFacets [version=" + version + ", ids=" + ids + "]";
	}
	
	/**
	 * The match is exact and case-sensitive. ids must be set before calling.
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
