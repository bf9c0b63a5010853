/*
 * Mutable holder for one authenticator public key with its key ID, key format and signature
 * algorithm; AuthResp looks these up by key ID and copies them onto assertions.
 */
package com.alnolia.fido.uaf.processor;

public class AuthPubKey {
	private short publicKeyFormat;
	private short signAlgorithm;
	private String publicKey;
	private String keyId;

	public String getKeyId() {
		return keyId;
	}

	public String getPublicKey() {
		return this.publicKey;
	}

	public short getPublicKeyFormat() {
		return this.publicKeyFormat;
	}

	public short getSignAlgorithm() {
		return this.signAlgorithm;
	}

	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}

	public void setPublicKey(String key) {
		this.publicKey = key;
	}

	/**
	 * The int is narrowed to short, so values outside -32768..32767 wrap, e.g. 65536 becomes 0.
	 */
	public void setPublicKeyFormat(int keyFormat) {
		this.publicKeyFormat = (short) keyFormat;
	}

	public void setSignAlgorithm(int algorithm) {
		this.signAlgorithm = (short) algorithm;
	}
}
