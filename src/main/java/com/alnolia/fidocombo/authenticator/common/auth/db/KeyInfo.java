package com.alnolia.fidocombo.authenticator.common.auth.db;

import java.util.Arrays;

/**
 * A row of keyinfotbl: one registered key (AAID, KeyId), its KHAccessToken and sign counter.
 */
public class KeyInfo {
	private byte[] AAID;
	private byte[] keyId;
	private byte[] kHAccessToken;
	private int signCounter;

	public byte[] getAAID() {
		return AAID;
	}

	public void setAAID(byte[] AAID) {
		this.AAID = AAID;
	}

	public byte[] getKeyId() {
		return keyId;
	}

	public void setKeyId(byte[] keyId) {
		this.keyId = keyId;
	}

	public byte[] getkHAccessToken() {
		return kHAccessToken;
	}

	public void setkHAccessToken(byte[] kHAccessToken) {
		this.kHAccessToken = kHAccessToken;
	}

	public int getSignCounter() {
		return signCounter;
	}

	public void setSignCounter(int signCounter) {
		this.signCounter = signCounter;
	}

	@Override
	public String toString() {
		return "KeyInfo [AAID=" + Arrays.toString(AAID) + ", keyId=" + Arrays.toString(keyId) + ", kHAccessToken=" + Arrays.toString(kHAccessToken) + ", signCounter=" + signCounter + "]";
	}
}
