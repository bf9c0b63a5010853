package com.alnolia.biotp.data;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Field-level encryption of the biOTP messages: each field travels as URL-safe Base64 (no wrap,
 * no padding) of iv(12) || AES-256-GCM ciphertext || tag(16) under the shared field key. The
 * original key and cipher are not in the tree; this key is the stand-in's and a server speaking
 * to these messages must use the same. encrypt and decrypt return null for null input or a value
 * that does not open.
 */
public class BaseData {
    private static final byte[] FIELD_KEY = sha256("alnolia biotp field key");

    private static byte[] sha256(String s) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.US_ASCII));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    protected String encrypt(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(FIELD_KEY, "AES"), new GCMParameterSpec(128, iv));
            byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] box = new byte[12 + body.length];
            System.arraycopy(iv, 0, box, 0, 12);
            System.arraycopy(body, 0, box, 12, body.length);
            return Base64.encodeToString(box, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (Exception e) {
            return null;
        }
    }

    protected String decrypt(String sealed) {
        if (sealed == null) {
            return null;
        }
        try {
            byte[] box = Base64.decode(sealed, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(FIELD_KEY, "AES"), new GCMParameterSpec(128, box, 0, 12));
            return new String(cipher.doFinal(box, 12, box.length - 12), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
