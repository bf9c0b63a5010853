/*
 * Describes one authenticator: its index, supported versions, enrolment and settings flags,
 * identifiers, algorithm and protection codes, display details and presentation text. Fields use
 * wrapper types, so Gson leaves anything missing from the JSON as null and toJSON omits unset
 * fields. The scalar getters return primitives, so reading a field that was never set, or was
 * absent from parsed JSON, throws NullPointerException. The array and String getters return the
 * stored reference instead.
 */
package com.alnolia.fidocombo.authenticator.common.asm.command;

import com.alnolia.fido.uaf.metadata.DisplayPNGCharacteristicsDescriptor;
import com.google.gson.JsonSyntaxException;

import util.PathUtil;

import java.util.Arrays;

import com.google.gson.GsonBuilder;
import com.google.gson.Gson;

@SuppressWarnings("unused")
public class AuthenticatorInfo {
	private Short authenticatorIndex;
	/**
	 * The setter is named setASMVersions, but the JSON key stays asmVersions.
	 */
	private Version[] asmVersions;
	private Boolean isUserEnrolled;
	private Boolean hasSettings;
	/**
	 * The JSON key is aaid in lower case, even though the accessors are getAAID and setAAID,
	 * because Gson reads fields, not accessors.
	 */
	private String aaid;
	private String assertionScheme;
	private Short authenticationAlgorithm;
	private Short[] attestationTypes;
	private Integer userVerification;
	private Short keyProtection;
	private Short matcherProtection;
	private Integer attachmentHint;
	private Boolean isSecondFactorOnly;
	private Boolean isRoamingAuthenticator;
	private String[] supportedExtensionIDs;
	private Short tcDisplay;
	private String tcDisplayContentType;
	/**
	 * The element type comes from the uaf metadata package, so its JSON shape is whatever Gson
	 * derives from that class's fields.
	 */
	private DisplayPNGCharacteristicsDescriptor[] tcDisplayPNGCharacteristics;
	private String title;
	private String description;
	private String icon;

	/**
	 * An empty JSON object yields an instance with every field null. Getters on its scalar fields
	 * then throw instead of returning 0 or false.
	 */
	public static AuthenticatorInfo fromJSON(String jsonString) throws Exception {
		AuthenticatorInfo fromJson;
		Gson jsonMapper = new Gson();
		try {
			fromJson = jsonMapper.fromJson(jsonString, AuthenticatorInfo.class);
		} catch (JsonSyntaxException e) {
			throw new Exception("JSON 문자열에 오류가 있음");
		}
		return fromJson;
	}

	public String getAAID() {
		return aaid;
	}

	public Version[] getAsmVersions() {
		return this.asmVersions;
	}

	public String getAssertionScheme() {
		return assertionScheme;
	}

	/**
	 * Unboxes the Integer field. For example, after parsing {"attachmentHint":1} this returns 1,
	 * while after parsing {} it throws NullPointerException.
	 */
	public int getAttachmentHint() {
		return this.attachmentHint;
	}

	public Short[] getAttestationTypes() {
		return attestationTypes;
	}

	public short getAuthenticationAlgorithm() {
		return authenticationAlgorithm;
	}

	/**
	 * Returns a primitive short although the field is a Short. The setter takes a primitive too,
	 * so null cannot be stored back through it.
	 */
	public short getAuthenticatorIndex() {
		return authenticatorIndex;
	}

	public String getDescription() {
		return description;
	}

	public String getIcon() {
		return icon;
	}

	public short getKeyProtection() {
		return keyProtection;
	}

	public short getMatcherProtection() {
		return matcherProtection;
	}

	public String[] getSupportedExtensionIDs() {
		return this.supportedExtensionIDs;
	}

	public short getTcDisplay() {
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

	public int getUserVerification() {
		return userVerification;
	}

	/**
	 * Boolean accessors unbox in the same way, so parsed data that lacks the key makes these throw
	 * instead of reporting false.
	 */
	public boolean isHasSettings() {
		return hasSettings;
	}

	public boolean isRoamingAuthenticator() {
		return isRoamingAuthenticator;
	}

	public boolean isSecondFactorOnly() {
		return this.isSecondFactorOnly;
	}

	public boolean isUserEnrolled() {
		return this.isUserEnrolled;
	}

	public void setAAID(String aaid) {
		this.aaid = aaid;
	}

	public void setASMVersions(Version[] asmVersions) {
		this.asmVersions = asmVersions;
	}

	public void setAssertionScheme(String assertionScheme) {
		this.assertionScheme = assertionScheme;
	}

	/**
	 * Autoboxes the int, after which toJSON writes attachmentHint; until then the key is absent
	 * from the output.
	 */
	public void setAttachmentHint(int attachmentHint) {
		this.attachmentHint = attachmentHint;
	}

	public void setAttestationTypes(Short[] attestationTypes) {
		this.attestationTypes = attestationTypes;
	}

	public void setAuthenticationAlgorithm(short authenticationAlgorithm) {
		this.authenticationAlgorithm = authenticationAlgorithm;
	}

	public void setAuthenticatorIndex(short authenticatorIndex) {
		this.authenticatorIndex = authenticatorIndex;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setHasSettings(boolean hasSettings) {
		this.hasSettings = hasSettings;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setKeyProtection(short keyProtection) {
		this.keyProtection = keyProtection;
	}

	public void setMatcherProtection(short matcherProtection) {
		this.matcherProtection = matcherProtection;
	}

	public void setRoamingAuthenticator(boolean isRoamingAuthenticator) {
		this.isRoamingAuthenticator = isRoamingAuthenticator;
	}

	public void setSecondFactorOnly(boolean isSecondFactorOnly) {
		this.isSecondFactorOnly = isSecondFactorOnly;
	}

	public void setSupportedExtensionIDs(String[] supportedExtensionIDs) {
		this.supportedExtensionIDs = supportedExtensionIDs;
	}

	public void setTcDisplay(short tcDisplay) {
		this.tcDisplay = tcDisplay;
	}

	public void setTcDisplayContentType(String tcDisplayContentType) {
		this.tcDisplayContentType = tcDisplayContentType;
	}

	public void setTcDisplayPNGCharacteristics(DisplayPNGCharacteristicsDescriptor[] tcDisplayPNGCharacteristics) {
		this.tcDisplayPNGCharacteristics = tcDisplayPNGCharacteristics;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUserEnrolled(boolean isUserEnrolled) {
		this.isUserEnrolled = isUserEnrolled;
	}

	public void setUserVerification(int userVerification) {
		this.userVerification = userVerification;
	}

	/**
	 * Only non-null fields are written, so a partly filled instance gives a short object. Arrays
	 * are written element by element, and GetInfoOut serializes each nested instance the same way.
	 */
	public String toJSON() {
		return new GsonBuilder().create().toJson(this);
	}

	public String toJSONPrettyFormat() {
		GsonBuilder jsonBuilder = new GsonBuilder();
		jsonBuilder.setPrettyPrinting();
		return jsonBuilder.create().toJson(this);
	}

	@Override
	public String toString() {
		// Prints wrapper fields as null when unset, since string concatenation does not unbox
		// them, unlike the getters.
		return "AuthenticatorInfo [authenticatorIndex=" + authenticatorIndex + ", asmVersions="
				+ Arrays.toString(asmVersions) + ", isUserEnrolled=" + isUserEnrolled + ", hasSettings=" + hasSettings
				+ ", aaid=" + aaid + ", assertionScheme=" + assertionScheme + ", authenticationAlgorithm="
				+ authenticationAlgorithm + ", attestationTypes=" + Arrays.toString(attestationTypes)
				+ ", userVerification=" + userVerification + ", keyProtection=" + keyProtection
				+ ", matcherProtection=" + matcherProtection + ", attachmentHint=" + attachmentHint
				+ ", isSecondFactorOnly=" + isSecondFactorOnly + ", isRoamingAuthenticator=" + isRoamingAuthenticator
				+ ", supportedExtensionIDs=" + Arrays.toString(supportedExtensionIDs) + ", tcDisplay=" + tcDisplay
				+ ", tcDisplayContentType=" + tcDisplayContentType + ", tcDisplayPNGCharacteristics="
				+ Arrays.toString(tcDisplayPNGCharacteristics) + ", title=" + title + ", description=" + description
				+ ", icon=" + icon + "]";
	}

}
