/*
 * STAND-IN for the missing native library "com_alnolia_otp_Otp" (libcom_alnolia_otp_Otp.so),
 * written from its Java callers (com.alnolia.otp.Otp, keyexchange.NetworkTask). It computes
 * time-based OTP codes and runs the client side of the TCP key exchange. Not the original code.
 *
 * static int getOtp(byte[] buf, int digits, int time, byte[] seed)          HMAC-SHA1
 * static int getOtpHmacSha2(byte[] buf, int digits, int time, byte[] seed)  HMAC-SHA256
 *   RFC 4226 HOTP with the time step as the counter (RFC 6238 style):
 *     msg  = 8-byte big-endian two's complement of (long) time   (Java: putLong((long) time))
 *     mac  = HMAC(seed, msg), the whole seed array is the key
 *     off  = mac[last] & 0x0f;  bin = (mac[off..off+3] as big-endian int) & 0x7fffffff
 *     code = bin mod 10^digits, written as exactly `digits` ASCII digits, zero-filled on the
 *            left, into buf[0..digits); the rest of buf is left as it is.
 *   Returns digits, or -1 (buf/seed null, digits < 1, > 10 or > buf.length).
 *   The caller's time is (now_ms + offset)/1000 - 946652400, divided by 30, 15 or 60.
 *
 * int dhGen(byte[] d, byte[] s)   d = the server's DH public value, s = out buffer (>= 256)
 *   Group: RFC 3526 2048-bit MODP group (id 14), g = 2, p =
 *     FFFFFFFFFFFFFFFFC90FDAA22168C234C4C6628B80DC1CD129024E088A67CC74
 *     020BBEA63B139B22514A08798E3404DDEF9519B3CD3A431B302B0A6DF25F1437
 *     4FE1356D6D51C245E485B576625E7EC6F44C42E9A637ED6B0BFF5CB6F406B7ED
 *     EE386BFB5A899FA5AE9F24117C4B1FE649286651ECE45B3DC2007CB8A163BF05
 *     98DA48361C55D39A69163FA8FD24CF5F83655D23DCA3AD961C62F356208552BB
 *     9ED529077096966D670C354E4ABC9804F1746C08CA18217C32905E462E36CE3B
 *     E39E772C180E86039B2783A2EC07A28FB5C55DF06F4C52C9DE2BCBF695581718
 *     3995497CEA956AE515D2261898FA051015728E5A8AACAA68FFFFFFFFFFFFFFFF
 *   d is read as an unsigned big-endian integer of any length (a leading 0x00 sign byte, as from
 *   BigInteger.toByteArray, is fine); it must satisfy 2 <= Ys <= p-2.
 *   The client picks x uniformly in [2, p-2], writes Yc = g^x mod p into s[0..256) as 256
 *   bytes big-endian, zero-filled on the left, and returns 256 (or -1 on any error).
 *   Z  = Ys^x mod p as 256 bytes big-endian, zero-filled on the left.
 *   H  = SHA-512(Z); key = H[0..32) (AES-256), ivC = H[32..48) (client->server),
 *        ivS = H[48..64) (server->client). The state belongs to this Otp object (kept in a
 *        table keyed by a weak reference to it); a new dhGen replaces it.
 *
 * int sChEnc(byte[] d, int dl, byte[] s)  AES-256-CBC, PKCS#7, key, IV ivC, of d[0..dl) into s.
 *   Returns the ciphertext length ((dl/16+1)*16: 136 -> 144) or -1 (no dhGen yet, bad dl,
 *   s too small).
 * int sChDec(byte[] d, int dl, byte[] s)  AES-256-CBC, PKCS#7, key, IV ivS, of d[0..dl) into s.
 *   Returns the plaintext length or -1 (no dhGen yet, dl not a positive multiple of 16, bad
 *   padding, s too small); on -1 s is not written.
 * Every message in each direction of one session uses the same IV (one message each way).
 */
#include "standin.h"
#include <pthread.h>
#include <stdint.h>
#include <openssl/bn.h>

static jint hotp(JNIEnv *env, jbyteArray buf, jint digits, jint time, jbyteArray seed,
                 const EVP_MD *md) {
    unsigned char msg[8], mac[EVP_MAX_MD_SIZE];
    unsigned int maclen = 0;
    char out[16];
    bytes_t k;
    if (buf == NULL || seed == NULL || digits < 1 || digits > 10
        || digits > (*env)->GetArrayLength(env, buf) || !bytes_get(env, seed, &k))
        return -1;
    uint64_t c = (uint64_t) (int64_t) time;
    for (int i = 7; i >= 0; i--, c >>= 8) msg[i] = (unsigned char) c;
    unsigned char *r = HMAC(md, k.p, k.n, msg, 8, mac, &maclen);
    bytes_free(&k);
    if (r == NULL) return -1;
    int off = mac[maclen - 1] & 0x0f;
    uint64_t bin = ((uint64_t) (mac[off] & 0x7f) << 24) | ((uint64_t) mac[off + 1] << 16)
                 | ((uint64_t) mac[off + 2] << 8) | mac[off + 3];
    uint64_t mod = 1;
    for (int i = 0; i < digits; i++) mod *= 10;
    snprintf(out, sizeof out, "%0*llu", (int) digits, (unsigned long long) (bin % mod));
    (*env)->SetByteArrayRegion(env, buf, 0, digits, (const jbyte *) out);
    return digits;
}

JNIEXPORT jint JNICALL Java_com_alnolia_otp_Otp_getOtp(JNIEnv *env, jclass cls, jbyteArray buf,
                                                       jint digits, jint time, jbyteArray seed) {
    (void) cls;
    return hotp(env, buf, digits, time, seed, EVP_sha1());
}

JNIEXPORT jint JNICALL Java_com_alnolia_otp_Otp_getOtpHmacSha2(JNIEnv *env, jclass cls,
        jbyteArray buf, jint digits, jint time, jbyteArray seed) {
    (void) cls;
    return hotp(env, buf, digits, time, seed, EVP_sha256());
}

/* ---- key-exchange sessions, one per Otp object ---- */

#define SESSIONS 32
static struct session { jweak ref; unsigned char key[32], ivc[16], ivs[16]; } sessions[SESSIONS];
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

/* Copies the session of obj into *out; returns 0 if there is none. */
static int session_get(JNIEnv *env, jobject obj, struct session *out) {
    int found = 0;
    pthread_mutex_lock(&lock);
    for (int i = 0; i < SESSIONS && !found; i++)
        if (sessions[i].ref != NULL && (*env)->IsSameObject(env, sessions[i].ref, obj)) {
            *out = sessions[i];
            found = 1;
        }
    pthread_mutex_unlock(&lock);
    return found;
}

static void session_put(JNIEnv *env, jobject obj, const unsigned char h[64]) {
    static int next = 0;
    int slot = -1;
    pthread_mutex_lock(&lock);
    for (int i = 0; i < SESSIONS; i++) {
        struct session *s = &sessions[i];
        if (s->ref != NULL && ((*env)->IsSameObject(env, s->ref, NULL)      /* collected */
                               || (*env)->IsSameObject(env, s->ref, obj))) {
            (*env)->DeleteWeakGlobalRef(env, s->ref);
            OPENSSL_cleanse(s, sizeof *s);
        }
        if (s->ref == NULL && slot < 0) slot = i;
    }
    if (slot < 0) {                                  /* all live: reuse the slots in turn */
        slot = next;
        next = (next + 1) % SESSIONS;
        (*env)->DeleteWeakGlobalRef(env, sessions[slot].ref);
    }
    sessions[slot].ref = (*env)->NewWeakGlobalRef(env, obj);
    memcpy(sessions[slot].key, h, 32);
    memcpy(sessions[slot].ivc, h + 32, 16);
    memcpy(sessions[slot].ivs, h + 48, 16);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL Java_com_alnolia_otp_Otp_dhGen(JNIEnv *env, jobject self, jbyteArray d,
                                                      jbyteArray s) {
    bytes_t srv;
    unsigned char yc[256], z[256], h[64];
    jint ret = -1;
    if (s == NULL || (*env)->GetArrayLength(env, s) < 256 || !bytes_get(env, d, &srv)) return -1;
    BN_CTX *ctx = BN_CTX_new();
    BIGNUM *p = BN_get_rfc3526_prime_2048(NULL), *g = BN_new(), *ys = BN_bin2bn(srv.p, srv.n, NULL);
    BIGNUM *x = BN_secure_new(), *pm3 = BN_new(), *y = BN_new(), *zz = BN_secure_new();
    bytes_free(&srv);
    if (ctx && p && g && ys && x && pm3 && y && zz && BN_set_word(g, 2)
        && BN_copy(pm3, p) && BN_sub_word(pm3, 3)                      /* pm3 = p - 3 */
        && BN_cmp(ys, BN_value_one()) > 0 && BN_cmp(ys, pm3) <= 0      /* 2 <= Ys <= p - 2 */
        && BN_priv_rand_range(x, pm3) && BN_add_word(x, 2)             /* x in [2, p - 2] */
        && BN_mod_exp_mont_consttime(y, g, x, p, ctx, NULL)
        && BN_mod_exp_mont_consttime(zz, ys, x, p, ctx, NULL)
        && BN_bn2binpad(y, yc, 256) == 256 && BN_bn2binpad(zz, z, 256) == 256) {
        SHA512(z, 256, h);
        session_put(env, self, h);
        (*env)->SetByteArrayRegion(env, s, 0, 256, (const jbyte *) yc);
        ret = 256;
    }
    OPENSSL_cleanse(z, sizeof z);
    OPENSSL_cleanse(h, sizeof h);
    BN_free(p); BN_free(g); BN_free(ys); BN_clear_free(x); BN_free(pm3); BN_free(y);
    BN_clear_free(zz); BN_CTX_free(ctx);
    return ret;
}

static jint channel(JNIEnv *env, jobject self, jbyteArray d, jint dl, jbyteArray s, int enc) {
    struct session ss;
    bytes_t in;
    if (d == NULL || s == NULL || dl < 0 || dl > (*env)->GetArrayLength(env, d)
        || (!enc && (dl == 0 || dl % 16 != 0)) || !session_get(env, self, &ss))
        return -1;
    if (!bytes_get(env, d, &in)) { OPENSSL_cleanse(&ss, sizeof ss); return -1; }
    unsigned char *out = malloc((size_t) dl + 16);
    int n = out ? cbc(ss.key, 32, enc ? ss.ivc : ss.ivs, enc, in.p, dl, out) : -1;
    if (n >= 0 && n <= (*env)->GetArrayLength(env, s))
        (*env)->SetByteArrayRegion(env, s, 0, n, (const jbyte *) out);
    else
        n = -1;
    if (out) { OPENSSL_cleanse(out, (size_t) dl + 16); free(out); }
    bytes_free(&in);
    OPENSSL_cleanse(&ss, sizeof ss);
    return n;
}

JNIEXPORT jint JNICALL Java_com_alnolia_otp_Otp_sChEnc(JNIEnv *env, jobject self, jbyteArray d,
                                                       jint dl, jbyteArray s) {
    return channel(env, self, d, dl, s, 1);
}

JNIEXPORT jint JNICALL Java_com_alnolia_otp_Otp_sChDec(JNIEnv *env, jobject self, jbyteArray d,
                                                       jint dl, jbyteArray s) {
    return channel(env, self, d, dl, s, 0);
}
