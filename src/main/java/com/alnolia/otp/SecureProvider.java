/*
 * Wraps native routines for payload encryption, QR decryption and key handling behind static
 * methods. The QR methods decode hex strings before the native call and turn any failure into
 * null. The keystore pair derives an alias from native bytes and creates the key pair natively
 * when it is missing. It then runs a Cipher whose transformation name also comes from native code.
 */
package com.alnolia.otp;

import android.content.Context;

import java.security.InvalidParameterException;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;

import javax.crypto.Cipher;

import app.ui.common.CommonHelper;

public abstract class SecureProvider {

    static {
        System.loadLibrary("mirae-secure");
    }
    
    private static native KeyPair nativeGenKey(Context context, String alias);
    private static native byte[] nativeEncrypt(Context context, byte[] payload);
    private static native byte[] nativeDecrypt(Context context, byte[] payload);
    private static native byte[] nativeDecryptQr1(byte[] payload);
    private static native byte[] nativeDecryptQr2(byte[] payload, byte[] qrKey);
    private static native byte[] nativeEncryptWithData(Context context, byte[] data, byte[] payload);
    private static native byte[] nativeDecryptWithData(Context context, byte[] data, byte[] payload);
    private static native byte[] nativeGetEncrypt(Context context);
    private static native String nativeGetAlgorithm();

    /**
     * 암호화 함수
     *
     * @param payload 암호화 대상
     * @return 암호문
     */
    public static byte[] encrypt(Context context, byte[] payload) {
        // A null payload returns null without reaching native code; any other input gets the
        // native result as is.
        if(payload == null)
            return null;
        return nativeEncrypt(context, payload);
    }

    /**
     * 복호화 함수
     *
     * @param payload 복호화 대상
     * @return 평문
     */
    public static byte[] decrypt(Context context, byte[] payload) {
        if(payload == null)
            return null;
        return nativeDecrypt(context, payload);
    }

    /**
     * QR String 복호화함수
     *
     * @param data QR 데이터
     * @return 평문
     */
    public static String decryptQrString(String data) {
        byte[] decrypted;
        // A null string throws here instead of returning null; failures after this point are
        // swallowed.
        if (data == null) {
            throw new InvalidParameterException("QR Code input is null");
        }
        try {
            // Any exception from hex decoding or the native call falls through to the null return
            // below, as does a null native result.
            decrypted = nativeDecryptQr1(CommonHelper.hexToBytes(data));
            if(decrypted != null)
                return new String(decrypted);
        } catch (Exception ignore) { }

        return null;
    }

    /**
     * QR Bytes 복호화함수
     *
     * @param data QR 데이터
     * @param key QR 복호화키
     * @return 평문
     */
    public static byte[] decryptQrBytes(String data, String key) {
        // Both hex strings are required; a null in either throws, while a decoding or native
        // failure returns null.
        if (data == null || key == null) {
            throw new InvalidParameterException("QR Code input is null");
        }
        try {
            byte[] sData = CommonHelper.hexToBytes(data);
            byte[] sKey = CommonHelper.hexToBytes(key);
            return nativeDecryptQr2(sData, sKey);
        } catch (Exception ignore) { }
        return null;
    }

    /**
     * 데이터 암호화 함수
     *
     * @param userId 사용자 아이디
     * @param payload 암호화 대상
     * @return 암호문
     */
    public static byte[] encryptWithData(Context context, byte[] userId, byte[] payload) {
        if(payload == null)
            return null;
        return nativeEncryptWithData(context, userId, payload);
    }

    /**
     * 데이터 복호화 함수
     *
     * @param userId 사용자 아이디
     * @param payload 복호화 대상
     * @return 평문
     */
    public static byte[] decryptWithData(Context context, byte[] userId, byte[] payload) {
        // Decryption needs both the user id and the payload; a null in either returns null.
        if(userId == null || payload == null)
            return null;
        return nativeDecryptWithData(context, userId, payload);
    }

    /**
     * Keystore 암호화 함수
     *
     * @param payload 암호화 대상
     * @return 암호문
     */
    public static byte[] encryptWithKeyStore(Context context, byte[] payload) {
        PublicKey publicKey = null;
        try {
            // The native bytes, rendered as hex, become the keystore alias, so encryption and
            // decryption look up the same entry; a null result leaves publicKey null and the
            // method returns null.
            byte[] alias = nativeGetEncrypt(context);
            if(alias != null) {
                String ks = CommonHelper.bytesToHex(alias);

                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                // The Android keystore must be loaded with a null parameter before any lookup.
                keyStore.load(null);
                // When the alias is missing, native code creates the key pair under it, so later
                // calls find it in the store.
                if (!keyStore.containsAlias(ks)) {
                    nativeGenKey(context, ks);
                }

                Certificate cert = keyStore.getCertificate(ks);
                publicKey = cert.getPublicKey();
            }
        } catch (Exception ignore) { }

        // An exception in either step leaves the result null, so a missing key, a bad algorithm
        // and a cipher failure all look the same to the caller.
        byte[] encrypt = null;
        try {
            if (publicKey != null && payload != null) {
                // The transformation name comes from native code; the decrypt method fetches the
                // same name for the matching private key.
                String algorithm = nativeGetAlgorithm();
                Cipher cipher = Cipher.getInstance(algorithm);
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                encrypt = cipher.doFinal(payload);
            }
        } catch (Exception ignore) { }

        return encrypt;
    }

    /**
     * Keystore 복호화 함수
     *
     * @param payload 암호문
     * @return 평문
     */
    public static byte[] decryptWithKeyStore(Context context, byte[] payload) {
        PrivateKey privateKey = null;
        try {
            byte[] alias = nativeGetEncrypt(context);
            if(alias != null) {
                String ks = CommonHelper.bytesToHex(alias);

                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
                if (!keyStore.containsAlias(ks)) {
                    nativeGenKey(context, ks);
                }

                // A null password fetches the private half of the pair; a wrong entry type throws
                // a ClassCastException, which is caught below and leaves null.
                privateKey = (PrivateKey) keyStore.getKey(ks, null);
            }
        } catch (Exception ignore) { }

        byte[] decrypt = null;
        try {
            if(privateKey != null && payload != null) {
                String algorithm = nativeGetAlgorithm();
                Cipher cipher = Cipher.getInstance(algorithm);
                cipher.init(Cipher.DECRYPT_MODE, privateKey);
                decrypt = cipher.doFinal(payload);
            }
        } catch (Exception ignore) { }

        return decrypt;
    }

}
