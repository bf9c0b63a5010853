package com.alnolia.fidocombo.authenticator.common.auth.db;

import java.util.Arrays;

/**
 * A row of pallettetbl: one palette entry (r, g, b) of the PNG entry seq of an authenticator.
 */
public class Pallette {
	private byte[] AAID;
	private int seq;
	private short r;
	private short g;
	private short b;

	public byte[] getAAID() {
		return AAID;
	}

	public void setAAID(byte[] AAID) {
		this.AAID = AAID;
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public short getR() {
		return r;
	}

	public void setR(short r) {
		this.r = r;
	}

	public short getG() {
		return g;
	}

	public void setG(short g) {
		this.g = g;
	}

	public short getB() {
		return b;
	}

	public void setB(short b) {
		this.b = b;
	}

	@Override
	public String toString() {
		return "Pallette [AAID=" + Arrays.toString(AAID) + ", seq=" + seq + ", r=" + r + ", g=" + g + ", b=" + b + "]";
	}
}
