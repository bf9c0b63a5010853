package com.alnolia.fidocombo.authenticator.common.auth.utility;

import android.content.Context;

import com.alnolia.fidocombo.fidoclient.util.CustomLog;

public class WrapKey {

    static {
        // The native library is loaded when the class is first initialised. If it cannot be
        // loaded, UnsatisfiedLinkError is thrown, which the catch (Exception) blocks below do not
        // catch.
        System.loadLibrary("mirae");
    }

    private static final String HEX = "0123456789ABCDEF";

    /**
     * @brief byte를 HEX 문자열로 변환하여 문자열에 더함
     */
    public static void appendHex(StringBuffer sb, byte b) {
        // b is sign-extended when shifted, so the mask is needed: (byte)0xA5 >> 4 is -6, and -6 &
        // 0x0f is 0x0A, giving "A5".
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

    /**
     * @brief JNI 암호화 모듈을 호출함. 실패하면 null
     */
    public static byte[] encryptWithWrapkey(Context mContext, byte[] inputData) {
        byte[] sec_result = null;

        try {
            sec_result = nativeEncrypt(mContext, inputData);
        } catch (Exception e) {
            // Exceptions are only logged. The caller receives null and must check for it.
            CustomLog.s("FIDO", "Exception : " + e);
        }

        return sec_result;
    }

    /**
     * @brief JNI 복호화 모듈을 호출함. 실패하면 null
     */
    public static byte[] decryptWithWrapkey(Context mContext, byte[] inputData) {
        byte[] sec_result = null;

        try {
            sec_result = nativeDecrypt(mContext, inputData);
        } catch (Exception e) {
            CustomLog.s("FIDO", "Exception : " + e);
        }

        return sec_result;
    }

    /**
     * @brief Attestation 인증서
     */
    public static native byte[] getAttestCerts();

    /**
     * @brief Attestation 개인키
     */
    public static native byte[] getAttestPrivKey();

    /**
     * @brief JNI 암호화 모듈을 호출함.
     */
    public static native byte[] nativeEncrypt(Context mContext, byte[] inputData);

    /**
     * @brief JNI 복호화 모듈을 호출함.
     */
    public static native byte[] nativeDecrypt(Context mContext, byte[] inputData);

    /**
     * @brief JNI 모듈에서 인증서를 조회하여 HEX 문자열로 반환함.
     */
    public static String getCert(int type) {
        byte[] bCert = null;

        try {
            bCert = nativeGetCert(type);
        } catch (Exception e) {
            CustomLog.s("FIDO", "Exception : " + e);
        }

        // toHex turns a null result into an empty string, so an empty return means no certificate
        // bytes were obtained.
        return toHex(bCert);
    }

    /**
     * @brief JNI 모듈에서 device 값을 조회하여 로그로 남김.
     */
    public static void getDeviceValue(Context mContext, int type) {
        String bCert = null;

        try {
            bCert = nativeGetDeviceValue(mContext, type);
            // The value is only logged and is never returned to the caller.
            CustomLog.s("FIDO", "value : " + bCert + " type : " + type);

        } catch (Exception e) {
            CustomLog.s("FIDO", "Exception : " + e);
        }
    }

    /**
     * @brief JNI 모듈에서 개인키를 조회하여 HEX 문자열로 반환함.
     */
    public static String getPrivKey(int type) {
        byte[] bKey = null;

        try {
            bKey = nativeGetPrivKey(type);
        } catch (Exception e) {
            CustomLog.s("FIDO", "Exception : " + e);
        }
        return toHex(bKey);
    }

    /**
     * @brief 인증서 정보를 리턴
     */
    public static native byte[] nativeGetCert(int type);

    /**
     * @brief device info 정보를 리턴
     */
    public static native String nativeGetDeviceValue(Context mContext, int type);

    /**
     * @brief 개인키 정보를 리턴
     */
    public static native byte[] nativeGetPrivKey(int type);

    /**
     * @brief 주어진 키로 데이터를 암호화함.
     */
    public static native byte[] nativeEncryptwithWrapKey(byte[] key, byte[] inputData);

    /**
     * @brief 주어진 키로 데이터를 복호화함.
     */
    public static native byte[] nativeDecryptwithWrapKey(byte[] key, byte[] inputData);

    /**
     * @brief 전달된 b[]를 hex string으로 변환하여 반환함. null이면 빈 문자열
     */
    public static String toHex(byte[] b) {
        if (b == null) {
            return "";
        }
        // Each byte becomes two hex characters, so this capacity is exact.
        StringBuffer sb = new StringBuffer(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            appendHex(sb, b[i]);
        }
        return sb.toString();
    }
}
