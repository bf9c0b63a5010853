package com.alnolia.fidocombo.authenticator.common.auth.db;

import java.util.Arrays;

/**
 * The single row of configtble: whether user verification is on, the passcode, and the current user-verification token with its creation time (ms) and lifetime (s, 0 = no limit).
 */
public class AuthConfig {
	private int userVerify;
	private int tokenLifeTime;
	private byte[] passCode;
	private long tokenCreationTime;
	private byte[] tokenValue;

	public int getUserVerify() {
		return userVerify;
	}

	public void setUserVerify(int userVerify) {
		this.userVerify = userVerify;
	}

	public int getTokenLifeTime() {
		return tokenLifeTime;
	}

	public void setTokenLifeTime(int tokenLifeTime) {
		this.tokenLifeTime = tokenLifeTime;
	}

	public byte[] getPassCode() {
		return passCode;
	}

	public void setPassCode(byte[] passCode) {
		this.passCode = passCode;
	}

	public long getTokenCreationTime() {
		return tokenCreationTime;
	}

	public void setTokenCreationTime(long tokenCreationTime) {
		this.tokenCreationTime = tokenCreationTime;
	}

	public byte[] getTokenValue() {
		return tokenValue;
	}

	public void setTokenValue(byte[] tokenValue) {
		this.tokenValue = tokenValue;
	}

	@Override
	public String toString() {
		return "AuthConfig [userVerify=" + userVerify + ", tokenLifeTime=" + tokenLifeTime + ", passCode=" + Arrays.toString(passCode) + ", tokenCreationTime=" + tokenCreationTime + ", tokenValue=" + Arrays.toString(tokenValue) + "]";
	}
}
