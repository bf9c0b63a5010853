package com.alnolia.fido.uaf.metadata;

/**
 * PNG characteristics of a transaction confirmation display, as in a metadata statement's
 * tcDisplayPNGCharacteristics: the IHDR values of the PNG the display accepts, plus its palette
 * ("plte") when the colour type is indexed.
 */
public class DisplayPNGCharacteristicsDescriptor {
	private int width;
	private int height;
	private byte bitDepth;
	private byte colorType;
	private byte compression;
	private byte filter;
	private byte interlace;
	private rgbPalletteEntry[] plte;

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public byte getBitDepth() {
		return bitDepth;
	}

	public byte getColorType() {
		return colorType;
	}

	public byte getCompression() {
		return compression;
	}

	public byte getFilter() {
		return filter;
	}

	public byte getInterlace() {
		return interlace;
	}

	/**
	 * Null when the descriptor has no palette.
	 */
	public rgbPalletteEntry[] getPallettes() {
		return plte;
	}
}
