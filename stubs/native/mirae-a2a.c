/*
 * STAND-IN for the missing native library "mirae-a2a" (libmirae-a2a.so), written from its Java
 * callers (com.alnolia.remote.RemoteCipher; the app-to-app reply in AuthDisplayActivity, the
 * request in SplashViewModel, the migration request/reply in MigrationServiceConnection and
 * androidx.appcompat.app.e_2). It is the message cipher between this app and the calling app.
 * Not the original code.
 *
 * The Java parameter names are misleading; the callers pass
 *   (message, key, verifyHash = SHA-256(plain message), time = decimal String of a long, in ms).
 *   key is SHA-256(Build.MODEL or "AppToApp") for app-to-app and SHA-256(ANDROID_ID) (the
 *   DeviceIdentifier bytes) for migration; any length is accepted.
 *
 * byte[] nativeEncryptMessage(byte[] message, byte[] key, byte[] verifyHash, String time)
 *   MK  = SHA256(key || time)   (time as its ASCII digits, e.g. "1700000000000")
 *   out = GCM box (standin.h) of message under MK (AES-256):
 *         iv(12 random) || ciphertext || tag(16); Java: iv || AES/GCM/NoPadding doFinal.
 *   null if an argument is null or verifyHash != SHA256(message).
 * byte[] nativeDecryptMessage(byte[] box, byte[] key, byte[] verifyHash, String time)
 *   opens the box under the same MK; null if an argument is null, the tag fails, or
 *   SHA256(plaintext) != verifyHash.
 */
#include "standin.h"

static jbyteArray message(JNIEnv *env, jbyteArray data, jbyteArray key, jbyteArray verify,
                          jstring time, int seal) {
    bytes_t d, k, v;
    unsigned char mk[32], h[32], *out = NULL;
    jbyteArray r = NULL;
    if (data == NULL || key == NULL || verify == NULL || time == NULL) return NULL;
    const char *t = (*env)->GetStringUTFChars(env, time, NULL);
    if (t == NULL) return NULL;
    bytes_get(env, data, &d);
    bytes_get(env, key, &k);
    bytes_get(env, verify, &v);
    size_t tn = strlen(t), kn = (size_t) k.n;
    unsigned char *kt = d.p && k.p && v.p ? malloc(kn + tn + 1) : NULL;
    if (kt != NULL) {
        memcpy(kt, k.p, kn);
        memcpy(kt + kn, t, tn);
        sha256(kt, kn + tn, mk);
        OPENSSL_cleanse(kt, kn + tn);
        free(kt);
        int n = 0;                                /* h = SHA256 of the plain message */
        if (seal) sha256(d.p, (size_t) d.n, h);
        else if ((n = gcm_open(mk, 32, d.p, d.n, &out)) >= 0) sha256(out, (size_t) n, h);
        if (n >= 0 && v.n == 32 && CRYPTO_memcmp(h, v.p, 32) == 0) {
            if (seal) n = gcm_seal(mk, 32, d.p, d.n, &out);
            if (n >= 0) r = new_bytes(env, out, n);
        }
        if (out) { OPENSSL_cleanse(out, (size_t) (n > 0 ? n : 0)); free(out); }
        OPENSSL_cleanse(mk, 32);
    }
    (*env)->ReleaseStringUTFChars(env, time, t);
    bytes_free(&d); bytes_free(&k); bytes_free(&v);
    return r;
}

JNIEXPORT jbyteArray JNICALL Java_com_alnolia_remote_RemoteCipher_nativeEncryptMessage(
        JNIEnv *env, jclass cls, jbyteArray data, jbyteArray key, jbyteArray verify, jstring time) {
    (void) cls;
    return message(env, data, key, verify, time, 1);
}

JNIEXPORT jbyteArray JNICALL Java_com_alnolia_remote_RemoteCipher_nativeDecryptMessage(
        JNIEnv *env, jclass cls, jbyteArray data, jbyteArray key, jbyteArray verify, jstring time) {
    (void) cls;
    return message(env, data, key, verify, time, 0);
}
