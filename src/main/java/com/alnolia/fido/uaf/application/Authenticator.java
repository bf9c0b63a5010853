/*
 * Describes one authenticator as a JSON-mapped bean, where each private field name is the JSON key
 * that GJson.gson reads and writes by reflection. Boxed Short, Integer and Boolean types let a
 * missing key stay null instead of becoming zero or false. fromJSON fills an existing instance in
 * place, and toJSON writes it back through the same shared parser, so renaming a field changes its
 * JSON key.
 */
package com.alnolia.fido.uaf.application;

import com.alnolia.fido.uaf.metadata.DisplayPNGCharacteristicsDescriptor;
import com.alnolia.fido.uaf.protocol.Version;

/**
 * JSON mapping class for 'Authenticator' object defined in UAF framework
 *
 */
public class Authenticator {
	/**
	 * fromJSON is an instance method, so an object must first be created here. The parser can also
	 * use this no-argument constructor to build its temporary instance.
	 */
	public Authenticator() {
		
	}
	
    private String assertionScheme;
    
    private String[] supportedExtensionIDs;
    
    private String description;
    private String aaid;
    private Version[] supportedUAFVersions;
    private String icon;
    
    private String title;
    /**
     * Stays null when its key is absent. Because GJson.gson is built without serializeNulls,
     * toJSON then omits this field entirely.
     */
    private Short authenticationAlgorithm;
    private Short[] attestationTypes;
    
    private Short tcDisplay;
    private String tcDisplayContentType;
    private DisplayPNGCharacteristicsDescriptor[] tcDisplayPNGCharacteristics;
    
    private Integer userVerification; 
    private Short keyProtection;
    private Short matcherProtection;

    private Integer attachmentHint; 
    private Boolean isSecondFactorOnly;
    
    
    public void fromJSON(String jsonString)
    {
    	// Parses into a temporary object of this runtime class, then copies all 17 fields onto
    	// this. Any key absent from the JSON therefore overwrites the current value with null
    	// instead of keeping it. A syntax error surfaces as Gson's unchecked JsonSyntaxException,
    	// which is not wrapped here as it is in the static fromJSON methods of this package.
    	Authenticator auth = (Authenticator) GJson.gson.fromJson(jsonString, this.getClass());
    	this.title = auth.getTitle();
    	this.aaid = auth.getAaid();
    	this.description = auth.getDescription();
    	this.supportedUAFVersions = auth.getSupportedUAFVersions();
    	this.assertionScheme = auth.getAssertionScheme();
    	this.authenticationAlgorithm = auth.getAuthenticationAlgorithm();
    	this.attestationTypes = auth.getAttestationTypes();
    	this.userVerification = auth.getUserVerification();
    	this.keyProtection = auth.getKeyProtection();
    	this.matcherProtection = auth.getMatcherProtection();
    	this.attachmentHint = auth.getAttachmentHint();
    	this.isSecondFactorOnly = auth.getIsSecondFactorOnly();
    	this.tcDisplay = auth.getTcDisplay();
    	this.tcDisplayContentType = auth.getTcDisplayContentType();
    	this.tcDisplayPNGCharacteristics = auth.getTcDisplayPNGCharacteristics();
    	this.icon = auth.getIcon();
    	this.supportedExtensionIDs = auth.getSupportedExtensionIDs();
    }
    
    /**
     * AAID value of the Authenticator.
     */
    public String getAaid() {
		return aaid;
	}

	public String getAssertionScheme() {
		return assertionScheme;
	}

	public Integer getAttachmentHint() {
		return attachmentHint;
	}

	/**
	 * The array getters and setters pass the stored array itself, so a change made through either
	 * reference shows up in later toJSON output.
	 */
	public Short[] getAttestationTypes() {
		return attestationTypes;
	}

	public Short getAuthenticationAlgorithm() {
		return authenticationAlgorithm;
	}

	public String getDescription() {
		return description;
	}

	public String getIcon() {
		return icon;
	}

	public Boolean getIsSecondFactorOnly() {
		return isSecondFactorOnly;
	}

	public Short getKeyProtection() {
		return keyProtection;
	}

	public Short getMatcherProtection() {
		return matcherProtection;
	}

	public String[] getSupportedExtensionIDs() {
		return supportedExtensionIDs;
	}

	public Version[] getSupportedUAFVersions() {
		return supportedUAFVersions;
	}

	public Short getTcDisplay() {
		return tcDisplay;
	}

	public String getTcDisplayContentType() {
		return tcDisplayContentType;
	}

	public DisplayPNGCharacteristicsDescriptor[] getTcDisplayPNGCharacteristics() {
		return tcDisplayPNGCharacteristics;
	}

	public String getTitle() {
		return title;
	}

	public Integer getUserVerification() {
		return userVerification;
	}

	public void setAaid(String aaid) {
		this.aaid = aaid;
	}

	public void setAssertionScheme(String assertionScheme) {
		this.assertionScheme = assertionScheme;
	}

	public void setAttachmentHint(Integer attachmentHint) {
		this.attachmentHint = attachmentHint;
	}

	public void setAttestationTypes(Short[] attestationTypes) {
		this.attestationTypes = attestationTypes;
	}

	public void setAuthenticationAlgorithm(Short authenticationAlgorithm) {
		this.authenticationAlgorithm = authenticationAlgorithm;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setIsSecondFactorOnly(Boolean isSecondFactorOnly) {
		this.isSecondFactorOnly = isSecondFactorOnly;
	}

	public void setKeyProtection(Short keyProtection) {
		this.keyProtection = keyProtection;
	}

	public void setMatcherProtection(Short matcherProtection) {
		this.matcherProtection = matcherProtection;
	}

	public void setSupportedExtensionIDs(String[] supportedExtensionIDs) {
		this.supportedExtensionIDs = supportedExtensionIDs;
	}

	public void setSupportedUAFVersions(Version[] supportedUAFVersions) {
		this.supportedUAFVersions = supportedUAFVersions;
	}

	public void setTcDisplay(Short tcDisplay) {
		this.tcDisplay = tcDisplay;
	}

	public void setTcDisplayContentType(String tcDisplayContentType) {
		this.tcDisplayContentType = tcDisplayContentType;
	}

	public void setTcDisplayPNGCharacteristics(
			DisplayPNGCharacteristicsDescriptor[] tcDisplayPNGCharacteristics) {
		this.tcDisplayPNGCharacteristics = tcDisplayPNGCharacteristics;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUserVerification(Integer userVerification) {
		this.userVerification = userVerification;
	}

	public String toJSON()
	{
		// Nested Version and DisplayPNGCharacteristicsDescriptor arrays are written by reflection
		// through the same parser, not through a toJSON of their own.
		return GJson.gson.toJson(this);
	}
}
