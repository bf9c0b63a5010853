/*
 * Makes a time-based one-time password: the clock becomes a step counter, which native code turns
 * into digits in an eight-byte buffer using the seed.
 */
package com.alnolia.otp;

import java.util.Arrays;

public class Otp
{
    static {
        System.loadLibrary("com_alnolia_otp_Otp");
    }

    public static native int getOtp(byte[] buf, int digits, int time, byte[] seed);

    public static native int getOtpHmacSha2(byte[] buf, int digits, int time, byte[] seed);

    public native int sChEnc(byte[] d, int dl, byte[] s);

    public native int sChDec(byte[] d, int dl, byte[] s);

    public native int dhGen(byte[] d, byte[] s);

    public static String generateOtp(byte[] key, int digits, int mode, long ntpOffset, int algorithm)
    {
        // OTP epoch offset in seconds
        final int T0 = 946652400;

        if (key == null) {
            return null;
        }

        byte[] buf = new byte[8];

        // Adds the millisecond offset to the clock, converts the total to seconds and subtracts
        // T0; the result is narrowed to int.
        int time = (int) ((System.currentTimeMillis() + ntpOffset) / 1000 - T0);

        // Mode 1 gives 30-second steps, mode 2 gives 15-second steps, and any other mode gives
        // 60-second steps; for example, 95 seconds past T0 is step 3 in mode 1.
        switch (mode) {
            case 1: time /= 30; break;
            case 2: time /= 15; break;
            default: time /= 60; break;
        }

        switch (algorithm) {
            // Algorithm 2 passes a copy of the key cut or zero-padded to exactly 32 bytes; every
            // other value passes the key unchanged.
            case 2: getOtpHmacSha2(buf, digits, time, Arrays.copyOf(key, 32)); break;
            case 1: getOtp(buf, digits, time, key); break;
            default: getOtp(buf, digits, time, key); break;
        }

        return new String(buf).trim();
    }
}
