/*
 * Splits one key blob into two 10-byte keys plus a challenge made of the remaining bytes. setData
 * performs the split and clear wipes and drops the parts, so the getters return null before
 * setData and after clear.
 */
package com.alnolia.biotp.otp.data;

import util.BitmapCache;

public class OTPKeyData {
	private byte[] keyData;
	private byte[] otpKeyA = null;
	private byte[] otpKeyB = null;
	private byte[] otpChallenge = null;

	public OTPKeyData(byte[] keyData) {
		this.keyData = keyData;
	}

	/**
	 * keyData itself is kept, so setData can split it again after clear. The getters hand out
	 * these same arrays, so callers holding them are affected by the wipe.
	 */
	public void clear() {
		BitmapCache.wipe(this.otpKeyA, this.otpKeyB, this.otpChallenge);
		this.otpKeyA = null;
		this.otpKeyB = null;
		this.otpChallenge = null;
	}

	public byte[] getOtpChallenge() {
		return this.otpChallenge;
	}

	public byte[] getOtpKeyA() {
		return this.otpKeyA;
	}

	public byte[] getOtpKeyB() {
		return this.otpKeyB;
	}

	public void setData() {
		if (null == this.keyData)
			return;

		this.otpKeyA = new byte[10];
		this.otpKeyB = new byte[10];

		// Example: a 32-byte keyData gives otpKeyA from bytes 0-9, otpKeyB from bytes 10-19 and a
		// challenge of 32 - 10 - 10 = 12 bytes starting at index 20. Fewer than 20 bytes makes
		// this length negative, and the allocation throws.
		this.otpChallenge = new byte[this.keyData.length - this.otpKeyA.length - this.otpKeyB.length];

		System.arraycopy(this.keyData, 0, this.otpKeyA, 0, 10);
		System.arraycopy(this.keyData, this.otpKeyA.length, this.otpKeyB, 0, 10);
		System.arraycopy(this.keyData, this.otpKeyA.length + this.otpKeyB.length, this.otpChallenge, 0,
				this.otpChallenge.length);
	}
}
