/*
 * Holds the description of one authenticator as a plain bean of fields with getters and setters,
 * and converts it to and from JSON with Gson. toJSON serializes the fields directly by reflection,
 * so each field name becomes a JSON key. fromJSON parses the text into a temporary instance and
 * then copies every field across, so the caller keeps working with the same object it called
 * fromJSON on.
 */
package com.alnolia.fido.uaf.protocol;

import com.alnolia.fido.uaf.metadata.DisplayPNGCharacteristicsDescriptor;

import com.google.gson.GsonBuilder;

public class AuthenticatorInfo implements UAFObject{

	public AuthenticatorInfo(){}

	@Override
	public void validate() {

	}

	/**
	 * Boxed Short and Integer fields stay null when unset or absent from parsed JSON, so "not
	 * given" can be told apart from zero; the primitive boolean fields cannot, and read as false
	 * when missing.
	 */
	private String aaid;
	private String assertionScheme;
	private Short authenticatorIndex;
	private Version[] asmVersions;
	/**
	 * Gson keys this field as "isUserEnrolled", the field name, not the name of its getter or
	 * setter; the same holds for isSecondFactorOnly and isRoamingAuthenticator.
	 */
	private boolean isUserEnrolled;
	private boolean hasSettings;
	private Short authenticationAlgorithm;
	private Short[] attestationTypes;
	private Integer userVerification;
	private Short keyProtection;
	private Short matcherProtection;
	private Integer attachmentHint;
	private boolean isSecondFactorOnly;
	private boolean isRoamingAuthenticator;
	private String[] supportedExtensionIDs;
	private Short tcDisplay;
	private String tcDisplayContentType;
	private DisplayPNGCharacteristicsDescriptor[] tcDisplayPNGCharacteristics;

	private String title;
	private String description;
	private String icon;
	private String[] keyID;

	public String getAAID() {
		return aaid;
	}
	/**
	 * Array getters return the stored array itself, so a caller who changes its elements changes
	 * this object.
	 */
	public Version[] getAsmVersions() {
		return asmVersions;
	}
	public String getAssertionScheme() {
		return assertionScheme;
	}
	public Integer getAttachmentHint() {
		return attachmentHint;
	}
	public Short[] getAttestationTypes() {
		return attestationTypes;
	}
	public Short getAuthenticationAlgorithm() {
		return authenticationAlgorithm;
	}
	public Short getAuthenticatorIndex() {
		return authenticatorIndex;
	}
	public String getDescription() {
		return description;
	}
	public String getIcon() {
		return icon;
	}
	public String[] getKeyID() {
		return keyID;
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
	public boolean isHasSettings() {
		return hasSettings;
	}
	public boolean isRoamingAuthenticator() {
		return isRoamingAuthenticator;
	}
	public boolean isSecondFactorOnly() {
		return isSecondFactorOnly;
	}
	public boolean isUserEnrolled() {
		return isUserEnrolled;
	}
	/**
	 * The field is named aaid, so JSON from toJSON uses the key "aaid" even though the accessors
	 * spell it AAID.
	 */
	public void setAAID(final String aAID) {
		aaid = aAID;
	}

	/**
	 * Array setters keep the caller's array rather than a copy, so later changes by the caller
	 * show up here and in toJSON output.
	 */
	public void setAsmVersions(final Version[] asmVersions) {
		this.asmVersions = asmVersions;
	}

	public void setAssertionScheme(final String assertionScheme) {
		this.assertionScheme = assertionScheme;
	}

	public void setAttachmentHint(final Integer attachmentHint) {
		this.attachmentHint = attachmentHint;
	}

	public void setAttestationTypes(final Short[] attestationTypes) {
		this.attestationTypes = attestationTypes;
	}

	public void setAuthenticationAlgorithm(final Short authenticationAlgorithm) {
		this.authenticationAlgorithm = authenticationAlgorithm;
	}

	public void setAuthenticatorIndex(final Short authenticatorIndex) {
		this.authenticatorIndex = authenticatorIndex;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public void setHasSettings(final boolean hasSettings) {
		this.hasSettings = hasSettings;
	}

	public void setIcon(final String icon) {
		this.icon = icon;
	}

	public void setKeyID(final String[] keyID) {
		this.keyID = keyID;
	}

	public void setKeyProtection(final Short keyProtection) {
		this.keyProtection = keyProtection;
	}

	public void setMatcherProtection(final Short matcherProtection) {
		this.matcherProtection = matcherProtection;
	}

	public void setRoamingAuthenticator(final boolean isRoamingAuthenticator) {
		this.isRoamingAuthenticator = isRoamingAuthenticator;
	}

	public void setSecondFactorOnly(final boolean isSecondFactorOnly) {
		this.isSecondFactorOnly = isSecondFactorOnly;
	}

	public void setSupportedExtensionIDs(final String[] supportedExtensionIDs) {
		this.supportedExtensionIDs = supportedExtensionIDs;
	}

	public void setTcDisplay(final Short tcDisplay) {
		this.tcDisplay = tcDisplay;
	}

	public void setTcDisplayContentType(final String tcDisplayContentType) {
		this.tcDisplayContentType = tcDisplayContentType;
	}

	public void setTcDisplayPNGCharacteristics(final DisplayPNGCharacteristicsDescriptor[] tcDisplayPNGCharacteristics) {
		this.tcDisplayPNGCharacteristics = tcDisplayPNGCharacteristics;
	}

	public void setTitle(final String title) {
		this.title = title;
	}

	public void setUserEnrolled(final boolean isUserEnrolled) {
		this.isUserEnrolled = isUserEnrolled;
	}

	public void setUserVerification(final Integer userVerification) {
		this.userVerification = userVerification;
	}

	@Override
	public String toJSON() {
		// Fields left null are omitted from the output because serializeNulls is not set, while
		// the four booleans always appear; for example, an instance with only aaid set yields aaid
		// plus isUserEnrolled, hasSettings, isSecondFactorOnly and isRoamingAuthenticator, all
		// false.
		GsonBuilder gson = new GsonBuilder();
		gson.setLenient();

		return gson.create().toJson(this);
	}

	@Override
	public void fromJSON(String uafObject) {
		// Lenient parsing lets Gson accept JSON that strict parsing would reject, such as unquoted
		// names.
		GsonBuilder gson = new GsonBuilder();
		gson.setLenient();

		// Keys missing from the input leave the wrapper's field at its default, so the copy below
		// overwrites this object's old value with null or false rather than keeping it.
		AuthenticatorInfo wrapper = (AuthenticatorInfo) gson.create().fromJson(uafObject, getClass());

		authenticatorIndex = wrapper.getAuthenticatorIndex();
		asmVersions = wrapper.getAsmVersions();
		isUserEnrolled = wrapper.isUserEnrolled();
		hasSettings = wrapper.isHasSettings();
		aaid = wrapper.getAAID();

		assertionScheme = wrapper.getAssertionScheme();
		authenticationAlgorithm = wrapper.getAuthenticationAlgorithm();
		attestationTypes = wrapper.getAttestationTypes();
		userVerification = wrapper.getUserVerification();
		keyProtection = wrapper.getKeyProtection();
		matcherProtection = wrapper.getMatcherProtection();
		attachmentHint = wrapper.getAttachmentHint();
		isSecondFactorOnly = wrapper.isSecondFactorOnly();
		isRoamingAuthenticator = wrapper.isRoamingAuthenticator();
		supportedExtensionIDs = wrapper.getSupportedExtensionIDs();

		tcDisplay = wrapper.getTcDisplay();
		tcDisplayContentType = wrapper.getTcDisplayContentType();
		tcDisplayPNGCharacteristics = wrapper.getTcDisplayPNGCharacteristics();

		title = wrapper.getTitle();
		description = wrapper.getDescription();
		icon = wrapper.getIcon();
		keyID = wrapper.getKeyID();
	}
}
