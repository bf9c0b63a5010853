/*
 * Encrypts and decrypts messages in native code with a key, a nonce and a sequence number. The
 * long sequence number reaches native code as its decimal string, so 42 becomes "42".
 */
package com.alnolia.remote;

public abstract class RemoteCipher {

    public static final int DEFAULT_MODE = 0;

    static {
        System.loadLibrary("mirae-a2a");
    }

    private static native byte[] nativeEncryptMessage(byte[] key, byte[] nonce, byte[] payload, String seq);

    private static native byte[] nativeDecryptMessage(byte[] key, byte[] nonce, byte[] payload, String seq);


    public static byte[] encryptMessage(byte[] key, byte[] nonce, byte[] payload, long seq) {
        return nativeEncryptMessage(key, nonce, payload, String.valueOf(seq));
    }

    public static byte[] decryptMessage(byte[] key, byte[] nonce, byte[] payload, long seq) {
        return nativeDecryptMessage(key, nonce, payload, String.valueOf(seq));
    }

}
