/*
 * Holds one authenticator's values in memory as plain fields with getters and setters and no
 * checks. Byte-array getters return the stored array itself, so changing a returned array changes
 * this object, and toString prints every field, arrays as signed decimal lists via
 * Arrays.toString.
 */
package com.alnolia.fidocombo.authenticator.common.auth.db;

import java.util.Arrays;

/**
 * A row of authenticatortbl: one installed software authenticator (AAID, its wrapped attestation key and wrap key, counters and metadata values).
 */
public class Authenticator {
	/**
	 * Held as raw bytes; comparing two AAIDs needs Arrays.equals, since arrays compare by
	 * reference.
	 */
	private byte[] AAID;
	/**
	 * A Java byte, so values run from -128 to 127; a value above 127 shows as negative.
	 */
	private byte authenticatorIndex;
	private byte[] attestPrivKey;
	/**
	 * If made by CryptoHelper.generateWrapKey it is 32 bytes, the AES-256 key that
	 * encryptwithWrapKey and decryptwithWrapKey take.
	 */
	private byte[] wrapKey;
	/**
	 * An int, so counting past 2147483647 wraps to a negative value.
	 */
	private int regCounter;
	private short authenticatorVersion;
	private short authenticatorType;
	/**
	 * A byte like authenticatorIndex, so at most 127 as a positive value.
	 */
	private byte maxKeyHandles;
	/**
	 * An int, unlike the short-typed protection fields, matching the int read of the
	 * userverification column in ASMAuthenticatorDAO.
	 */
	private int userVerification;
	private short keyProtection;
	private short matcherProtection;
	private short TCDisplay;
	/**
	 * When passed to CryptoHelper.sign, only 1 to 6 are accepted; 3 and 4 also make
	 * getPrivateKeyfromBytes parse the key as RSA.
	 */
	private short authenticationAlg;
	/**
	 * CryptoHelper.getPublicKeyBytesfromPublicKey accepts 0x100 to 0x103 as its encoding argument;
	 * any other value raises AuthException there.
	 */
	private short publicKeyAlgandEncoding;
	/**
	 * Kept as bytes rather than a String, so its character encoding is left to whoever fills it.
	 */
	private byte[] contentType;
	private boolean attestationFull;
	private boolean attestationSurrogate;

	public byte[] getAAID() {
		return AAID;
	}

	public void setAAID(byte[] AAID) {
		this.AAID = AAID;
	}

	public byte getAuthenticatorIndex() {
		return authenticatorIndex;
	}

	public void setAuthenticatorIndex(byte authenticatorIndex) {
		this.authenticatorIndex = authenticatorIndex;
	}

	public byte[] getAttestPrivKey() {
		return attestPrivKey;
	}

	public void setAttestPrivKey(byte[] attestPrivKey) {
		this.attestPrivKey = attestPrivKey;
	}

	public byte[] getWrapKey() {
		return wrapKey;
	}

	public void setWrapKey(byte[] wrapKey) {
		this.wrapKey = wrapKey;
	}

	public int getRegCounter() {
		return regCounter;
	}

	public void setRegCounter(int regCounter) {
		this.regCounter = regCounter;
	}

	public short getAuthenticatorVersion() {
		return authenticatorVersion;
	}

	public void setAuthenticatorVersion(short authenticatorVersion) {
		this.authenticatorVersion = authenticatorVersion;
	}

	public short getAuthenticatorType() {
		return authenticatorType;
	}

	public void setAuthenticatorType(short authenticatorType) {
		this.authenticatorType = authenticatorType;
	}

	public byte getMaxKeyHandles() {
		return maxKeyHandles;
	}

	public void setMaxKeyHandles(byte maxKeyHandles) {
		this.maxKeyHandles = maxKeyHandles;
	}

	public int getUserVerification() {
		return userVerification;
	}

	public void setUserVerification(int userVerification) {
		this.userVerification = userVerification;
	}

	public short getKeyProtection() {
		return keyProtection;
	}

	public void setKeyProtection(short keyProtection) {
		this.keyProtection = keyProtection;
	}

	public short getMatcherProtection() {
		return matcherProtection;
	}

	public void setMatcherProtection(short matcherProtection) {
		this.matcherProtection = matcherProtection;
	}

	public short getTCDisplay() {
		return TCDisplay;
	}

	public void setTCDisplay(short TCDisplay) {
		this.TCDisplay = TCDisplay;
	}

	public short getAuthenticationAlg() {
		return authenticationAlg;
	}

	public void setAuthenticationAlg(short authenticationAlg) {
		this.authenticationAlg = authenticationAlg;
	}

	public short getPublicKeyAlgandEncoding() {
		return publicKeyAlgandEncoding;
	}

	public void setPublicKeyAlgandEncoding(short publicKeyAlgandEncoding) {
		this.publicKeyAlgandEncoding = publicKeyAlgandEncoding;
	}

	public byte[] getContentType() {
		return contentType;
	}

	public void setContentType(byte[] contentType) {
		this.contentType = contentType;
	}

	public boolean isAttestationFull() {
		return attestationFull;
	}

	public void setAttestationFull(boolean attestationFull) {
		this.attestationFull = attestationFull;
	}

	public boolean isAttestationSurrogate() {
		return attestationSurrogate;
	}

	public void setAttestationSurrogate(boolean attestationSurrogate) {
		this.attestationSurrogate = attestationSurrogate;
	}

	@Override
	public String toString() {
		// Prints both key arrays and all other fields on one line; arrays appear as lists like [4,
		// -17], and a null array as null.
		return "Authenticator [AAID=" + Arrays.toString(AAID) + ", authenticatorIndex=" + authenticatorIndex + ", attestPrivKey=" + Arrays.toString(attestPrivKey) + ", wrapKey=" + Arrays.toString(wrapKey) + ", regCounter=" + regCounter + ", authenticatorVersion=" + authenticatorVersion + ", authenticatorType=" + authenticatorType + ", maxKeyHandles=" + maxKeyHandles + ", userVerification=" + userVerification + ", keyProtection=" + keyProtection + ", matcherProtection=" + matcherProtection + ", TCDisplay=" + TCDisplay + ", authenticationAlg=" + authenticationAlg + ", publicKeyAlgandEncoding=" + publicKeyAlgandEncoding + ", contentType=" + Arrays.toString(contentType) + ", attestationFull=" + attestationFull + ", attestationSurrogate=" + attestationSurrogate + "]";
	}
}
