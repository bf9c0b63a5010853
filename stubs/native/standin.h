/*
 * Stand-in helpers shared by the JNI stand-ins in this folder (they replace native libraries
 * missing from the tree; each .c file documents its own algorithms at its top).
 *
 * Common definitions used in those comments:
 *   SHA256(x), SHA512(x)  plain digests; HMAC256(k, m) = HMAC-SHA256 with key k over m.
 *   "text"                the ASCII bytes of text, no terminator. || is concatenation.
 *   GCM box under key K   (K of 16/24/32 bytes -> AES-128/192/256-GCM, no AAD):
 *                         iv(12 random bytes) || ciphertext (same length as plaintext) || tag(16).
 *                         Java: Cipher "AES/GCM/NoPadding", GCMParameterSpec(128, iv);
 *                         doFinal output is ciphertext||tag, so box = iv || doFinal(plain).
 *   CBC                   AES-CBC with PKCS#7 padding (Java "AES/CBC/PKCS5Padding").
 */
#ifndef STANDIN_H
#define STANDIN_H

#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <openssl/evp.h>
#include <openssl/hmac.h>
#include <openssl/rand.h>
#include <openssl/sha.h>
#include <openssl/crypto.h>

/* Copy of a Java byte[] in C memory (p is never NULL when the array is not null). */
typedef struct { unsigned char *p; int n; } bytes_t;

/* Returns 0 if a is null or memory is short; free with bytes_free. */
static inline int bytes_get(JNIEnv *env, jbyteArray a, bytes_t *b) {
    b->p = NULL; b->n = 0;
    if (a == NULL) return 0;
    b->n = (*env)->GetArrayLength(env, a);
    b->p = malloc((size_t) b->n + 1);
    if (b->p == NULL) return 0;
    (*env)->GetByteArrayRegion(env, a, 0, b->n, (jbyte *) b->p);
    return 1;
}

static inline void bytes_free(bytes_t *b) {
    if (b->p) { OPENSSL_cleanse(b->p, (size_t) b->n); free(b->p); }
    b->p = NULL; b->n = 0;
}

static inline jbyteArray new_bytes(JNIEnv *env, const unsigned char *p, int n) {
    if (n < 0) return NULL;
    jbyteArray a = (*env)->NewByteArray(env, n);
    if (a != NULL && n > 0) (*env)->SetByteArrayRegion(env, a, 0, n, (const jbyte *) p);
    return a;
}

static inline void throw_gse(JNIEnv *env, const char *msg) {
    if ((*env)->ExceptionCheck(env)) return;
    jclass c = (*env)->FindClass(env, "java/security/GeneralSecurityException");
    if (c != NULL) (*env)->ThrowNew(env, c, msg);
}

static inline void sha256(const void *p, size_t n, unsigned char out[32]) {
    SHA256((const unsigned char *) p, n, out);
}

static inline void hmac256(const void *k, int kn, const void *m, size_t mn, unsigned char out[32]) {
    unsigned int len = 32;
    static const unsigned char none = 0;
    HMAC(EVP_sha256(), kn ? k : &none, kn, mn ? m : &none, mn, out, &len);
}

static inline const EVP_CIPHER *aes_gcm(int keylen) {
    return keylen == 16 ? EVP_aes_128_gcm() : keylen == 24 ? EVP_aes_192_gcm()
         : keylen == 32 ? EVP_aes_256_gcm() : NULL;
}

static inline const EVP_CIPHER *aes_cbc(int keylen) {
    return keylen == 16 ? EVP_aes_128_cbc() : keylen == 24 ? EVP_aes_192_cbc()
         : keylen == 32 ? EVP_aes_256_cbc() : NULL;
}

/* GCM box (see top). Returns the malloc'd box length in *out, or -1. */
static inline int gcm_seal(const unsigned char *key, int kn, const unsigned char *pt, int n,
                           unsigned char **out) {
    const EVP_CIPHER *c = aes_gcm(kn);
    unsigned char *o = c && n >= 0 ? malloc((size_t) n + 28) : NULL;
    EVP_CIPHER_CTX *x = o ? EVP_CIPHER_CTX_new() : NULL;
    int l = 0, l2 = 0, ok = x && RAND_bytes(o, 12) == 1
        && EVP_EncryptInit_ex(x, c, NULL, key, o) == 1
        && (n == 0 || EVP_EncryptUpdate(x, o + 12, &l, pt, n) == 1)
        && EVP_EncryptFinal_ex(x, o + 12 + l, &l2) == 1
        && EVP_CIPHER_CTX_ctrl(x, EVP_CTRL_GCM_GET_TAG, 16, o + 12 + n) == 1;
    EVP_CIPHER_CTX_free(x);
    if (!ok) { free(o); return -1; }
    *out = o;
    return n + 28;
}

/* Opens a GCM box. Returns the malloc'd plaintext length in *out, or -1 (bad tag, short input). */
static inline int gcm_open(const unsigned char *key, int kn, const unsigned char *in, int n,
                           unsigned char **out) {
    const EVP_CIPHER *c = aes_gcm(kn);
    int m = n - 28;
    unsigned char *o = c && m >= 0 ? malloc((size_t) m + 1) : NULL;
    unsigned char tag[16];
    EVP_CIPHER_CTX *x = o ? EVP_CIPHER_CTX_new() : NULL;
    int l = 0, l2 = 0, ok = x != NULL;
    if (ok) memcpy(tag, in + 12 + m, 16);
    ok = ok && EVP_DecryptInit_ex(x, c, NULL, key, in) == 1
        && (m == 0 || EVP_DecryptUpdate(x, o, &l, in + 12, m) == 1)
        && EVP_CIPHER_CTX_ctrl(x, EVP_CTRL_GCM_SET_TAG, 16, tag) == 1
        && EVP_DecryptFinal_ex(x, o + l, &l2) == 1;
    EVP_CIPHER_CTX_free(x);
    if (!ok) { if (o) { OPENSSL_cleanse(o, (size_t) m); free(o); } return -1; }
    *out = o;
    return m;
}

/* AES-CBC with PKCS#7. out must hold n + 16 bytes. Returns the output length or -1. */
static inline int cbc(const unsigned char *key, int kn, const unsigned char *iv, int enc,
                      const unsigned char *in, int n, unsigned char *out) {
    const EVP_CIPHER *c = aes_cbc(kn);
    EVP_CIPHER_CTX *x = c && n >= 0 ? EVP_CIPHER_CTX_new() : NULL;
    int l = 0, l2 = 0, ok = x && EVP_CipherInit_ex(x, c, NULL, key, iv, enc) == 1
        && (n == 0 || EVP_CipherUpdate(x, out, &l, in, n) == 1)
        && EVP_CipherFinal_ex(x, out + l, &l2) == 1;
    EVP_CIPHER_CTX_free(x);
    return ok ? l + l2 : -1;
}

/* Returns a GCM box / opened box of a Java array as a new byte[], or NULL. */
static inline jbyteArray gcm_java(JNIEnv *env, const unsigned char *key, int kn, jbyteArray data,
                                  int seal) {
    bytes_t d;
    unsigned char *o = NULL;
    jbyteArray r = NULL;
    if (!bytes_get(env, data, &d)) return NULL;
    int n = seal ? gcm_seal(key, kn, d.p, d.n, &o) : gcm_open(key, kn, d.p, d.n, &o);
    if (n >= 0) { r = new_bytes(env, o, n); OPENSSL_cleanse(o, (size_t) n); free(o); }
    bytes_free(&d);
    return r;
}

/* ---- Java-side helpers (for keys that live in a Java KeyStore provider) ---- */

#define JFAIL(env) ((*env)->ExceptionCheck(env))

/* Cipher.getInstance(transform); init(mode, key); return doFinal(in). NULL + pending exception
 * on failure. */
static inline jbyteArray java_cipher(JNIEnv *env, const char *transform, int mode, jobject key,
                                     jbyteArray in) {
    jclass cc = (*env)->FindClass(env, "javax/crypto/Cipher");
    if (cc == NULL) return NULL;
    jmethodID gi = (*env)->GetStaticMethodID(env, cc, "getInstance",
                                             "(Ljava/lang/String;)Ljavax/crypto/Cipher;");
    jmethodID init = (*env)->GetMethodID(env, cc, "init", "(ILjava/security/Key;)V");
    jmethodID fin = (*env)->GetMethodID(env, cc, "doFinal", "([B)[B");
    if (gi == NULL || init == NULL || fin == NULL) return NULL;
    jobject c = (*env)->CallStaticObjectMethod(env, cc, gi, (*env)->NewStringUTF(env, transform));
    if (JFAIL(env)) return NULL;
    (*env)->CallVoidMethod(env, c, init, (jint) mode, key);
    if (JFAIL(env)) return NULL;
    jbyteArray r = (*env)->CallObjectMethod(env, c, fin, in);
    return JFAIL(env) ? NULL : r;
}

/* KeyStore.getInstance("AndroidKeyStore") after load(null). */
static inline jobject android_keystore(JNIEnv *env) {
    jclass kc = (*env)->FindClass(env, "java/security/KeyStore");
    if (kc == NULL) return NULL;
    jmethodID gi = (*env)->GetStaticMethodID(env, kc, "getInstance",
                                             "(Ljava/lang/String;)Ljava/security/KeyStore;");
    jmethodID load = (*env)->GetMethodID(env, kc, "load",
                                         "(Ljava/security/KeyStore$LoadStoreParameter;)V");
    if (gi == NULL || load == NULL) return NULL;
    jobject ks = (*env)->CallStaticObjectMethod(env, kc, gi,
                                                (*env)->NewStringUTF(env, "AndroidKeyStore"));
    if (JFAIL(env)) return NULL;
    (*env)->CallVoidMethod(env, ks, load, NULL);
    return JFAIL(env) ? NULL : ks;
}

static inline jobjectArray java_strings(JNIEnv *env, const char *const *s, int n) {
    jclass sc = (*env)->FindClass(env, "java/lang/String");
    jobjectArray a = sc ? (*env)->NewObjectArray(env, n, sc, NULL) : NULL;
    for (int i = 0; a != NULL && i < n; i++)
        (*env)->SetObjectArrayElement(env, a, i, (*env)->NewStringUTF(env, s[i]));
    return JFAIL(env) ? NULL : a;
}

/* Generates an RSA-2048 key pair in AndroidKeyStore under alias, purposes ENCRYPT|DECRYPT,
 * through KeyGenParameterSpec.Builder and KeyPairGenerator.getInstance("RSA", "AndroidKeyStore").
 * Returns the java.security.KeyPair, or NULL with a pending exception. */
static inline jobject android_keystore_rsa(JNIEnv *env, jstring alias, const char *const *pads,
                                           int npad, const char *const *digests, int ndig) {
    const char *B = "android/security/keystore/KeyGenParameterSpec$Builder";
    const char *RB = "Landroid/security/keystore/KeyGenParameterSpec$Builder;";
    char sig[160];
    jclass bc = (*env)->FindClass(env, B);
    if (bc == NULL) return NULL;
    jmethodID ctor = (*env)->GetMethodID(env, bc, "<init>", "(Ljava/lang/String;I)V");
    if (ctor == NULL) return NULL;
    jobject b = (*env)->NewObject(env, bc, ctor, alias, (jint) 3 /* PURPOSE_ENCRYPT|DECRYPT */);
    if (JFAIL(env)) return NULL;
    snprintf(sig, sizeof sig, "(I)%s", RB);
    jmethodID m = (*env)->GetMethodID(env, bc, "setKeySize", sig);
    if (m == NULL) return NULL;
    b = (*env)->CallObjectMethod(env, b, m, (jint) 2048);
    if (JFAIL(env)) return NULL;
    snprintf(sig, sizeof sig, "([Ljava/lang/String;)%s", RB);
    m = (*env)->GetMethodID(env, bc, "setEncryptionPaddings", sig);
    jobjectArray pa = m ? java_strings(env, pads, npad) : NULL;
    if (pa == NULL) return NULL;
    b = (*env)->CallObjectMethod(env, b, m, pa);
    if (JFAIL(env)) return NULL;
    m = (*env)->GetMethodID(env, bc, "setDigests", sig);
    jobjectArray da = m ? java_strings(env, digests, ndig) : NULL;
    if (da == NULL) return NULL;
    b = (*env)->CallObjectMethod(env, b, m, da);
    if (JFAIL(env)) return NULL;
    snprintf(sig, sizeof sig, "(Z)%s", RB);
    m = (*env)->GetMethodID(env, bc, "setRandomizedEncryptionRequired", sig);
    if (m == NULL) return NULL;
    b = (*env)->CallObjectMethod(env, b, m, (jboolean) JNI_FALSE);
    if (JFAIL(env)) return NULL;
    m = (*env)->GetMethodID(env, bc, "build", "()Landroid/security/keystore/KeyGenParameterSpec;");
    if (m == NULL) return NULL;
    jobject spec = (*env)->CallObjectMethod(env, b, m);
    if (JFAIL(env)) return NULL;

    jclass gc = (*env)->FindClass(env, "java/security/KeyPairGenerator");
    if (gc == NULL) return NULL;
    jmethodID gi = (*env)->GetStaticMethodID(env, gc, "getInstance",
        "(Ljava/lang/String;Ljava/lang/String;)Ljava/security/KeyPairGenerator;");
    jmethodID init = (*env)->GetMethodID(env, gc, "initialize",
                                         "(Ljava/security/spec/AlgorithmParameterSpec;)V");
    jmethodID gen = (*env)->GetMethodID(env, gc, "generateKeyPair", "()Ljava/security/KeyPair;");
    if (gi == NULL || init == NULL || gen == NULL) return NULL;
    jobject g = (*env)->CallStaticObjectMethod(env, gc, gi, (*env)->NewStringUTF(env, "RSA"),
                                               (*env)->NewStringUTF(env, "AndroidKeyStore"));
    if (JFAIL(env)) return NULL;
    (*env)->CallVoidMethod(env, g, init, spec);
    if (JFAIL(env)) return NULL;
    jobject kp = (*env)->CallObjectMethod(env, g, gen);
    return JFAIL(env) ? NULL : kp;
}

#endif
