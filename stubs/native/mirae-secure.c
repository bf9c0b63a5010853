/*
 * STAND-IN for the missing native library "mirae-secure" (libmirae-secure.so), written from its
 * Java callers (com.alnolia.otp.SecureProvider, app.auth3.PreferenceAuthStore,
 * evlerix.EvleRixViewModel). It encrypts stored values under a stand-in device key, wraps the
 * secure key with the PIN data, decrypts QR payloads and names the AndroidKeyStore key pair.
 * Not the original code. "GCM box" is defined in standin.h: iv(12) || ciphertext || tag(16),
 * AES-GCM without AAD. The Context arguments are not used.
 *
 * Keys (ASCII strings, no terminator):
 *   DK  = SHA256("alnolia stand-in device key: mirae-secure")   stand-in device key
 *   QK  = SHA256("alnolia stand-in QR header key")              built-in QR header key
 *
 * byte[] nativeEncrypt(Context, byte[] data)        GCM box of data under DK (AES-256).
 * byte[] nativeDecrypt(Context, byte[] box)         opens it; null on null input / bad box.
 * byte[] nativeEncryptWithData(Context, byte[] data, byte[] pin)
 *   GCM box of data under PK = HMAC256(DK, pin). The callers pass (secureKey, pinData): the
 *   second argument is what is encrypted, the third is the secret (despite the Java names
 *   userId/payload). null if either is null.
 * byte[] nativeDecryptWithData(Context, byte[] box, byte[] pin)   opens it under the same PK.
 * byte[] nativeDecryptQr1(byte[] box)
 *   opens a GCM box under QK (AES-256). The server stand-in sends hex(box) as the QR "header";
 *   the plaintext is the QrHeader JSON.
 * byte[] nativeDecryptQr2(byte[] box, byte[] qrKey)
 *   opens a GCM box under SHA256(qrKey) (AES-256). qrKey = hex-decoded account secret; the
 *   plaintext is the GZIP-compressed QR auth JSON (the caller gunzips it).
 * byte[] nativeGetEncrypt(Context)   HMAC256(DK, "keystore-alias")[0..16); its hex is the alias.
 * KeyPair nativeGenKey(Context, String alias)
 *   KeyPairGenerator.getInstance("RSA", "AndroidKeyStore") initialised with
 *   KeyGenParameterSpec.Builder(alias, PURPOSE_ENCRYPT|PURPOSE_DECRYPT).setKeySize(2048)
 *   .setEncryptionPaddings("PKCS1Padding").setDigests("NONE", "SHA-256")
 *   .setRandomizedEncryptionRequired(false); returns generateKeyPair() (Java exceptions pass
 *   through to the caller).
 * String nativeGetAlgorithm()   "RSA/ECB/PKCS1Padding"
 */
#include "standin.h"

static void device_key(unsigned char dk[32]) {
    static const char s[] = "alnolia stand-in device key: mirae-secure";
    sha256(s, sizeof s - 1, dk);
}

JNIEXPORT jbyteArray JNICALL Java_com_alnolia_otp_SecureProvider_nativeEncrypt(JNIEnv *env,
        jclass cls, jobject ctx, jbyteArray data) {
    unsigned char dk[32];
    (void) cls; (void) ctx;
    device_key(dk);
    jbyteArray r = gcm_java(env, dk, 32, data, 1);
    OPENSSL_cleanse(dk, 32);
    return r;
}

JNIEXPORT jbyteArray JNICALL Java_com_alnolia_otp_SecureProvider_nativeDecrypt(JNIEnv *env,
        jclass cls, jobject ctx, jbyteArray data) {
    unsigned char dk[32];
    (void) cls; (void) ctx;
    device_key(dk);
    jbyteArray r = gcm_java(env, dk, 32, data, 0);
    OPENSSL_cleanse(dk, 32);
    return r;
}

static jbyteArray with_data(JNIEnv *env, jbyteArray data, jbyteArray pin, int seal) {
    unsigned char dk[32], pk[32];
    bytes_t p;
    if (data == NULL || !bytes_get(env, pin, &p)) return NULL;
    device_key(dk);
    hmac256(dk, 32, p.p, (size_t) p.n, pk);
    jbyteArray r = gcm_java(env, pk, 32, data, seal);
    OPENSSL_cleanse(dk, 32);
    OPENSSL_cleanse(pk, 32);
    bytes_free(&p);
    return r;
}

JNIEXPORT jbyteArray JNICALL Java_com_alnolia_otp_SecureProvider_nativeEncryptWithData(
        JNIEnv *env, jclass cls, jobject ctx, jbyteArray data, jbyteArray pin) {
    (void) cls; (void) ctx;
    return with_data(env, data, pin, 1);
}

JNIEXPORT jbyteArray JNICALL Java_com_alnolia_otp_SecureProvider_nativeDecryptWithData(
        JNIEnv *env, jclass cls, jobject ctx, jbyteArray data, jbyteArray pin) {
    (void) cls; (void) ctx;
    return with_data(env, data, pin, 0);
}

JNIEXPORT jbyteArray JNICALL Java_com_alnolia_otp_SecureProvider_nativeDecryptQr1(JNIEnv *env,
        jclass cls, jbyteArray box) {
    static const char s[] = "alnolia stand-in QR header key";
    unsigned char qk[32];
    (void) cls;
    sha256(s, sizeof s - 1, qk);
    return gcm_java(env, qk, 32, box, 0);
}

JNIEXPORT jbyteArray JNICALL Java_com_alnolia_otp_SecureProvider_nativeDecryptQr2(JNIEnv *env,
        jclass cls, jbyteArray box, jbyteArray qrKey) {
    unsigned char k[32];
    bytes_t q;
    (void) cls;
    if (box == NULL || !bytes_get(env, qrKey, &q)) return NULL;
    sha256(q.p, (size_t) q.n, k);
    bytes_free(&q);
    jbyteArray r = gcm_java(env, k, 32, box, 0);
    OPENSSL_cleanse(k, 32);
    return r;
}

JNIEXPORT jbyteArray JNICALL Java_com_alnolia_otp_SecureProvider_nativeGetEncrypt(JNIEnv *env,
        jclass cls, jobject ctx) {
    static const char s[] = "keystore-alias";
    unsigned char dk[32], a[32];
    (void) cls; (void) ctx;
    device_key(dk);
    hmac256(dk, 32, s, sizeof s - 1, a);
    OPENSSL_cleanse(dk, 32);
    return new_bytes(env, a, 16);
}

JNIEXPORT jobject JNICALL Java_com_alnolia_otp_SecureProvider_nativeGenKey(JNIEnv *env,
        jclass cls, jobject ctx, jstring alias) {
    static const char *const pads[] = { "PKCS1Padding" };
    static const char *const digests[] = { "NONE", "SHA-256" };
    (void) cls; (void) ctx;
    if (alias == NULL) return NULL;
    return android_keystore_rsa(env, alias, pads, 1, digests, 2);
}

JNIEXPORT jstring JNICALL Java_com_alnolia_otp_SecureProvider_nativeGetAlgorithm(JNIEnv *env,
        jclass cls) {
    (void) cls;
    return (*env)->NewStringUTF(env, "RSA/ECB/PKCS1Padding");
}
