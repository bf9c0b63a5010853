package com.alnolia.fidocombo.authenticator.common.auth.command;

/**
 * One PLTE entry (r, g, b) of a PNGInfo, each value 0..255 held as a short as in the TLV.
 */
public class PalletteInfo {
    private short r;
    private short g;
    private short b;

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
        return "PalletteInfo [r=" + r + ", g=" + g + ", b=" + b + "]";
    }
}
