/*
 * Holds one row of the ASM config table as three values: the ASM token, the authenticator index
 * and the UV token. The getters and setters store and return the array references themselves, so
 * changing a returned array changes this object.
 */
package com.alnolia.fidocombo.authenticator.common.asm.db;

import java.util.Arrays;

/**
 * This class is a data structure for ASM Config column in ASMDB
 *
 * @see ASMDBHelper
 */
public class ASMConfig {
    private byte[] asmToken;    // random 32 bytes
    private short authIndex;   // incremental count number
    private byte[] uvToken;
    public byte[] getAsmToken() {
        return asmToken;
    }

    public short getAuthIndex() {
        return authIndex;
    }

    public byte[] getUvToken() {
        return uvToken;
    }

    public void setAsmToken(byte[] asmToken) {
        this.asmToken = asmToken;
    }

    public void setAuthIndex(short authIndex) {
        this.authIndex = authIndex;
    }

    public void setUvToken(byte[] uvToken) {
        this.uvToken = uvToken;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ASMConfig [asmToken=");
        // Arrays.toString lists each byte as a signed decimal and prints null for an array that
        // was never set.
        builder.append(Arrays.toString(asmToken));
        builder.append(", authIndex=");
        builder.append(authIndex);
        builder.append(", uvToken=");
        builder.append(Arrays.toString(uvToken));
        builder.append("]");
        return builder.toString();
    }

}
