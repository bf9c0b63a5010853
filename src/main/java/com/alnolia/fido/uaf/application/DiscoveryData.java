/*
 * Describes a client's supported versions, vendor, version and available authenticators as a bean
 * read and written through GJson.gson. fromJSON overwrites all four fields of an existing
 * instance, and toJSON writes them back out.
 */
package com.alnolia.fido.uaf.application;

import com.alnolia.fido.uaf.protocol.Version;

/**
 * JSON mapping class for 'discoveryData' object defined in UAF framework
 *
 */
public class DiscoveryData {
	public DiscoveryData() {
		
	}
		
    private Version[] supportedUAFVersions;
    private String clientVendor;
    private Version clientVersion;
    private Authenticator[] availableAuthenticators;
    
    public void fromJSON(String jsonString)
    {
    	// The nested Authenticator objects are built by the parser's reflection, not by
    	// Authenticator.fromJSON. Any key absent from the input sets the matching field here to
    	// null.
    	DiscoveryData discData = (DiscoveryData) GJson.gson.fromJson(jsonString, this.getClass());
    	this.supportedUAFVersions = discData.getSupportedUAFVersions();
    	this.clientVendor = discData.getClientVendor();
    	this.clientVersion = discData.getClientVersion();
    	this.availableAuthenticators = discData.getAvailableAuthenticators();
    }

	public Authenticator[] getAvailableAuthenticators() {
		return availableAuthenticators;
	}

	public String getClientVendor() {
		return clientVendor;
	}

	public Version getClientVersion() {
		return clientVersion;
	}

	public Version[] getSupportedUAFVersions() {
		return supportedUAFVersions;
	}

	public void setAvailableAuthenticators(
			Authenticator[] availableAuthenticators) {
		this.availableAuthenticators = availableAuthenticators;
	}

	public void setClientVendor(String clientVendor) {
		this.clientVendor = clientVendor;
	}

	public void setClientVersion(Version clientVersion) {
		this.clientVersion = clientVersion;
	}

	public void setSupportedUAFVersions(Version[] supportedUAFVersions) {
		this.supportedUAFVersions = supportedUAFVersions;
	}

	public String toJSON()
	{
		// Null fields are left out, so an instance with no values set yields {}.
		return GJson.gson.toJson(this);
	}
}
