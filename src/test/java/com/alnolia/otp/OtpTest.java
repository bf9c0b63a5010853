package com.alnolia.otp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.ByteBuffer;
import java.util.Arrays;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;

public class OtpTest {

    private static final long T0 = 946652400L;
    private static final byte[] KEY = "12345678901234567890".getBytes();

    /** An offset that puts the clock 90.5 seconds past the OTP epoch. */
    private static long ninetySecondsIn() {
        return (T0 + 90) * 1000 + 500 - System.currentTimeMillis();
    }

    private static String hotp(String algorithm, byte[] key, long step) throws Exception {
        Mac mac = Mac.getInstance(algorithm);
        mac.init(new SecretKeySpec(key, algorithm));
        byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(step).array());
        int o = h[h.length - 1] & 0xf;
        int code = ((h[o] & 0x7f) << 24 | (h[o + 1] & 0xff) << 16 | (h[o + 2] & 0xff) << 8 | (h[o + 3] & 0xff)) % 1000000;
        return String.format("%06d", code);
    }

    @Test
    public void stepsBySecondsPerMode() throws Exception {
        assertEquals(hotp("HmacSHA1", KEY, 3), Otp.generateOtp(KEY, 6, 1, ninetySecondsIn(), 1));
        assertEquals(hotp("HmacSHA1", KEY, 6), Otp.generateOtp(KEY, 6, 2, ninetySecondsIn(), 1));
        assertEquals(hotp("HmacSHA1", KEY, 1), Otp.generateOtp(KEY, 6, 0, ninetySecondsIn(), 1));
    }

    @Test
    public void sha256KeyIsPaddedOrCutTo32Bytes() throws Exception {
        assertEquals(hotp("HmacSHA256", Arrays.copyOf(KEY, 32), 3), Otp.generateOtp(KEY, 6, 1, ninetySecondsIn(), 2));
        byte[] longKey = new byte[40];
        Arrays.fill(longKey, (byte) 7);
        longKey[35] = 1;
        assertEquals(hotp("HmacSHA256", Arrays.copyOf(longKey, 32), 3), Otp.generateOtp(longKey, 6, 1, ninetySecondsIn(), 2));
    }

    @Test
    public void noKeyNoCode() {
        assertNull(Otp.generateOtp(null, 6, 1, 0, 1));
    }
}
