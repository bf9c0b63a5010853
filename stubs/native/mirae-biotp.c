/*
 * STAND-IN for the missing native library "mirae-biotp" (libmirae-biotp.so), written from its
 * Java callers (com.alnolia.biotp.otp.KeyDownload, WrapKey, OTP). It unwraps downloaded OTP key
 * blocks with an RSA key pair kept in AndroidKeyStore, derives keystore aliases, makes a
 * self-signed certificate, and wraps keys with AES. Not the original code. The class OTP only
 * loads this library and declares no natives. Crypto failures throw
 * java.security.GeneralSecurityException (the Java wrappers catch it); Java exceptions from the
 * KeyStore / Cipher calls pass through unchanged.
 *
 * KeyDownload (static):
 *   String nativeGetAlias(String keyName)
 *     "biotp_" + lowercase hex of SHA256(keyName as modified UTF-8)[0..16)  (38 chars).
 *   KeyPair nativeGenerateRSAKeyPair(Context, String keyName, boolean forOtpKeyPair)
 *     RSA-2048 in AndroidKeyStore under alias nativeGetAlias(keyName) (keyName itself when
 *     forOtpKeyPair is false): KeyGenParameterSpec.Builder(alias, PURPOSE_ENCRYPT|DECRYPT)
 *     .setKeySize(2048).setEncryptionPaddings("NoPadding", "PKCS1Padding")
 *     .setDigests("NONE", "SHA-256").setRandomizedEncryptionRequired(false), then
 *     KeyPairGenerator.getInstance("RSA", "AndroidKeyStore").generateKeyPair().
 *   PrivateKey nativeGetKeyPairFromHWkeyStore(String keyName)
 *     AndroidKeyStore (load(null)) getKey(nativeGetAlias(keyName), null); null if absent or not
 *     a PrivateKey.
 *   Certificate nativeGetCertificate()
 *     a fresh self-signed X.509 v3 certificate: new RSA-2048 key, SHA256withRSA, subject =
 *     issuer = "CN=OTPKeyPair stand-in", random 64-bit serial, valid from now for 30 years.
 *   byte[] nativeDecryptEncryptedKeyData(PrivateKey priv, byte[] block)      (same in WrapKey)
 *     Cipher "RSA/ECB/NoPadding" DECRYPT with priv: returns the whole k-byte block (k = modulus
 *     bytes, 256 for RSA-2048). Server layout of the key-download block: a 256-byte block
 *     00 || 223 random bytes || aesKey(16) || aesIv(16), raw-RSA encrypted; the caller takes
 *     bytes [224,240) as the AES-128 key and [240,256) as the IV (see nativeEncryptRawKey).
 *   byte[] nativeAES(byte[] key, byte[] iv, byte[] data, int mode)
 *     AES-CBC with PKCS#7 ("AES/CBC/PKCS5Padding"), key of 16/24/32 bytes, iv of 16 bytes;
 *     mode 1 = encrypt, 2 = decrypt (Cipher.ENCRYPT_MODE / DECRYPT_MODE).
 * WrapKey (static):
 *   byte[] nativeGenerateWrapKey()                    32 random bytes (an AES-256 key).
 *   byte[] nativeEncryptwithWrapKey(byte[] data, byte[] wrapKey)
 *     GCM box (standin.h: iv(12) || ciphertext || tag(16)) of data under wrapKey
 *     (16/24/32 bytes, used as is).
 *   byte[] nativeDecryptwithWrapKey(byte[] box, byte[] wrapKey)     opens it.
 *   byte[] nativeEncryptRawKey(RSAPublicKey pub, byte[] data)
 *     raw RSA ("RSA/ECB/NoPadding" ENCRYPT) of the k-byte block
 *     00 || random bytes || data (data right-aligned; data.length <= k - 11), so that
 *     nativeDecryptEncryptedKeyData returns the block and data is its last data.length bytes.
 *   byte[] nativeDecryptEncryptedKeyData(PrivateKey, byte[])         as in KeyDownload.
 */
#include "standin.h"
#include <openssl/bn.h>
#include <openssl/x509.h>

#define KD(name) Java_com_alnolia_biotp_otp_KeyDownload_##name
#define WK(name) Java_com_alnolia_biotp_otp_WrapKey_##name

static jstring alias_of(JNIEnv *env, jstring keyName) {
    unsigned char h[32];
    char a[6 + 33] = "biotp_";
    if (keyName == NULL) return NULL;
    const char *k = (*env)->GetStringUTFChars(env, keyName, NULL);
    if (k == NULL) return NULL;
    sha256(k, strlen(k), h);
    (*env)->ReleaseStringUTFChars(env, keyName, k);
    for (int i = 0; i < 16; i++) snprintf(a + 6 + 2 * i, 3, "%02x", h[i]);
    return (*env)->NewStringUTF(env, a);
}

JNIEXPORT jstring JNICALL KD(nativeGetAlias)(JNIEnv *env, jclass cls, jstring keyName) {
    (void) cls;
    return alias_of(env, keyName);
}

JNIEXPORT jobject JNICALL KD(nativeGenerateRSAKeyPair)(JNIEnv *env, jclass cls, jobject ctx,
        jstring keyName, jboolean forOtpKeyPair) {
    static const char *const pads[] = { "NoPadding", "PKCS1Padding" };
    static const char *const digests[] = { "NONE", "SHA-256" };
    (void) cls; (void) ctx;
    jstring alias = forOtpKeyPair ? alias_of(env, keyName) : keyName;
    if (alias == NULL) return NULL;
    return android_keystore_rsa(env, alias, pads, 2, digests, 2);
}

JNIEXPORT jobject JNICALL KD(nativeGetKeyPairFromHWkeyStore)(JNIEnv *env, jclass cls,
        jstring keyName) {
    (void) cls;
    jstring alias = alias_of(env, keyName);
    jobject ks = alias ? android_keystore(env) : NULL;
    if (ks == NULL) return NULL;
    jclass kc = (*env)->GetObjectClass(env, ks);
    jmethodID gk = (*env)->GetMethodID(env, kc, "getKey", "(Ljava/lang/String;[C)Ljava/security/Key;");
    jclass pk = (*env)->FindClass(env, "java/security/PrivateKey");
    if (gk == NULL || pk == NULL) return NULL;
    jobject key = (*env)->CallObjectMethod(env, ks, gk, alias, NULL);
    if (JFAIL(env) || key == NULL || !(*env)->IsInstanceOf(env, key, pk)) return NULL;
    return key;
}

JNIEXPORT jobject JNICALL KD(nativeGetCertificate)(JNIEnv *env, jclass cls) {
    unsigned char serial[8], *der = NULL;
    (void) cls;
    EVP_PKEY *k = EVP_RSA_gen(2048);
    X509 *x = X509_new();
    BIGNUM *sn = NULL;
    int n = -1;
    int rnd = RAND_bytes(serial, 8) == 1;
    serial[0] &= 0x7f;                                  /* positive serial */
    if (k && x && rnd && (sn = BN_bin2bn(serial, 8, NULL)) && BN_to_ASN1_INTEGER(sn, X509_get_serialNumber(x))
        && X509_set_version(x, 2)
        && X509_gmtime_adj(X509_getm_notBefore(x), 0)
        && X509_gmtime_adj(X509_getm_notAfter(x), 30L * 365 * 24 * 3600)
        && X509_NAME_add_entry_by_txt(X509_get_subject_name(x), "CN", MBSTRING_ASC,
                                      (const unsigned char *) "OTPKeyPair stand-in", -1, -1, 0)
        && X509_set_issuer_name(x, X509_get_subject_name(x))
        && X509_set_pubkey(x, k) && X509_sign(x, k, EVP_sha256()) > 0)
        n = i2d_X509(x, &der);
    BN_free(sn); X509_free(x); EVP_PKEY_free(k);
    if (n <= 0) { throw_gse(env, "self-signed certificate failed"); return NULL; }
    jbyteArray a = new_bytes(env, der, n);
    OPENSSL_free(der);
    if (a == NULL) return NULL;

    jclass fc = (*env)->FindClass(env, "java/security/cert/CertificateFactory");
    jclass bc = (*env)->FindClass(env, "java/io/ByteArrayInputStream");
    if (fc == NULL || bc == NULL) return NULL;
    jmethodID gi = (*env)->GetStaticMethodID(env, fc, "getInstance",
        "(Ljava/lang/String;)Ljava/security/cert/CertificateFactory;");
    jmethodID gen = (*env)->GetMethodID(env, fc, "generateCertificate",
        "(Ljava/io/InputStream;)Ljava/security/cert/Certificate;");
    jmethodID bi = (*env)->GetMethodID(env, bc, "<init>", "([B)V");
    if (gi == NULL || gen == NULL || bi == NULL) return NULL;
    jobject f = (*env)->CallStaticObjectMethod(env, fc, gi, (*env)->NewStringUTF(env, "X.509"));
    if (JFAIL(env)) return NULL;
    jobject in = (*env)->NewObject(env, bc, bi, a);
    if (JFAIL(env)) return NULL;
    jobject cert = (*env)->CallObjectMethod(env, f, gen, in);
    return JFAIL(env) ? NULL : cert;
}

static jbyteArray rsa_unwrap(JNIEnv *env, jobject priv, jbyteArray block) {
    if (priv == NULL || block == NULL) { throw_gse(env, "null argument"); return NULL; }
    return java_cipher(env, "RSA/ECB/NoPadding", 2 /* DECRYPT_MODE */, priv, block);
}

JNIEXPORT jbyteArray JNICALL KD(nativeDecryptEncryptedKeyData)(JNIEnv *env, jclass cls,
        jobject priv, jbyteArray block) {
    (void) cls;
    return rsa_unwrap(env, priv, block);
}

JNIEXPORT jbyteArray JNICALL WK(nativeDecryptEncryptedKeyData)(JNIEnv *env, jclass cls,
        jobject priv, jbyteArray block) {
    (void) cls;
    return rsa_unwrap(env, priv, block);
}

JNIEXPORT jbyteArray JNICALL KD(nativeAES)(JNIEnv *env, jclass cls, jbyteArray key,
        jbyteArray iv, jbyteArray data, jint mode) {
    bytes_t k, v, d;
    unsigned char *out = NULL;
    jbyteArray r = NULL;
    (void) cls;
    bytes_get(env, key, &k);
    bytes_get(env, iv, &v);
    bytes_get(env, data, &d);
    int n = -1;
    if (k.p && v.p && d.p && v.n == 16 && (mode == 1 || mode == 2)
        && (out = malloc((size_t) d.n + 16)) != NULL)
        n = cbc(k.p, k.n, v.p, mode == 1, d.p, d.n, out);
    if (n >= 0) r = new_bytes(env, out, n);
    else throw_gse(env, "AES-CBC failed");
    if (out) { OPENSSL_cleanse(out, (size_t) d.n + 16); free(out); }
    bytes_free(&k); bytes_free(&v); bytes_free(&d);
    return r;
}

JNIEXPORT jbyteArray JNICALL WK(nativeGenerateWrapKey)(JNIEnv *env, jclass cls) {
    unsigned char k[32];
    (void) cls;
    if (RAND_bytes(k, 32) != 1) { throw_gse(env, "no random"); return NULL; }
    jbyteArray r = new_bytes(env, k, 32);
    OPENSSL_cleanse(k, 32);
    return r;
}

static jbyteArray wrap(JNIEnv *env, jbyteArray data, jbyteArray wrapKey, int seal) {
    bytes_t k;
    jbyteArray r = NULL;
    if (data != NULL && bytes_get(env, wrapKey, &k)) {
        r = gcm_java(env, k.p, k.n, data, seal);
        bytes_free(&k);
    }
    if (r == NULL) throw_gse(env, seal ? "wrap failed" : "unwrap failed");
    return r;
}

JNIEXPORT jbyteArray JNICALL WK(nativeEncryptwithWrapKey)(JNIEnv *env, jclass cls,
        jbyteArray data, jbyteArray wrapKey) {
    (void) cls;
    return wrap(env, data, wrapKey, 1);
}

JNIEXPORT jbyteArray JNICALL WK(nativeDecryptwithWrapKey)(JNIEnv *env, jclass cls,
        jbyteArray box, jbyteArray wrapKey) {
    (void) cls;
    return wrap(env, box, wrapKey, 0);
}

JNIEXPORT jbyteArray JNICALL WK(nativeEncryptRawKey)(JNIEnv *env, jclass cls, jobject pub,
        jbyteArray data) {
    bytes_t d;
    (void) cls;
    if (pub == NULL || !bytes_get(env, data, &d)) { throw_gse(env, "null argument"); return NULL; }
    jclass rc = (*env)->FindClass(env, "java/security/interfaces/RSAPublicKey");
    jclass bc = (*env)->FindClass(env, "java/math/BigInteger");
    jmethodID gm = rc ? (*env)->GetMethodID(env, rc, "getModulus", "()Ljava/math/BigInteger;") : NULL;
    jmethodID bl = bc ? (*env)->GetMethodID(env, bc, "bitLength", "()I") : NULL;
    jobject mod = gm && bl ? (*env)->CallObjectMethod(env, pub, gm) : NULL;
    int k = mod && !JFAIL(env) ? ((*env)->CallIntMethod(env, mod, bl) + 7) / 8 : 0;
    unsigned char *b = k > 0 && !JFAIL(env) && d.n <= k - 11 ? malloc((size_t) k) : NULL;
    jbyteArray r = NULL;
    if (b != NULL) {
        b[0] = 0;
        if (RAND_bytes(b + 1, k - 1 - d.n) == 1) {
            memcpy(b + k - d.n, d.p, (size_t) d.n);
            jbyteArray blk = new_bytes(env, b, k);
            if (blk != NULL)
                r = java_cipher(env, "RSA/ECB/NoPadding", 1 /* ENCRYPT_MODE */, pub, blk);
        }
        OPENSSL_cleanse(b, (size_t) k);
        free(b);
    }
    bytes_free(&d);
    if (r == NULL) throw_gse(env, "RSA wrap failed");
    return r;
}
