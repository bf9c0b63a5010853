package com.alnolia.fido.uaf.metadata;

/**
 * One PNG palette (PLTE) entry of a metadata statement: {"r":..,"g":..,"b":..}, each 0 to 255.
 */
public class rgbPalletteEntry {
	private short r;
	private short g;
	private short b;

	public short getR() {
		return r;
	}

	public short getG() {
		return g;
	}

	public short getB() {
		return b;
	}
}
