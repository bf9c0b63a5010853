package com.alnolia.fido.uaf.metadata;

import com.alnolia.fido.uaf.application.GJson;
import com.google.gson.JsonSyntaxException;

/**
 * An authenticator's metadata statement (FIDO metadata statement JSON). Only the members this
 * code reads are mapped; other keys in the JSON are ignored.
 */
public class MetadataStatement {
	private String aaid;
	private short authenticatorVersion;
	private String assertionScheme;
	private short authenticationAlgorithm;
	private short publicKeyAlgAndEncoding;
	private short[] attestationTypes;
	private short keyProtection;
	private short matcherProtection;
	private int attachmentHint;
	private short tcDisplay;
	private String tcDisplayContentType;
	private DisplayPNGCharacteristicsDescriptor[] tcDisplayPNGCharacteristics;
	/**
	 * Base64 (not base64url) DER certificates that attestation chains must lead to.
	 */
	private String[] attestationRootCertificates;
	/**
	 * A data: URL of the authenticator's icon.
	 */
	private String icon;

	/**
	 * Like the other fromJSON methods of the library, a syntax error becomes a plain Exception.
	 */
	public static MetadataStatement fromJSON(String json) throws Exception {
		try {
			return GJson.gson.fromJson(json, MetadataStatement.class);
		} catch (JsonSyntaxException e) {
			throw new Exception("JSON 문자열에 오류가 있음");
		}
	}

	public String getAaid() {
		return aaid;
	}

	public short getAuthenticatorVersion() {
		return authenticatorVersion;
	}

	public String getAssertionScheme() {
		return assertionScheme;
	}

	public short getAuthenticationAlgorithm() {
		return authenticationAlgorithm;
	}

	public short getPublicKeyAlgAndEncoding() {
		return publicKeyAlgAndEncoding;
	}

	public short[] getAttestationTypes() {
		return attestationTypes;
	}

	public short getKeyProtection() {
		return keyProtection;
	}

	public short getMatcherProtection() {
		return matcherProtection;
	}

	public int getAttachmentHint() {
		return attachmentHint;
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

	public String[] getAttestationRootCertificates() {
		return attestationRootCertificates;
	}

	public String getIcon() {
		return icon;
	}
}
