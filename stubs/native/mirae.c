/*
 * STAND-IN for the missing native library "mirae" (libmirae.so), written from its Java callers
 * (com.alnolia.fidocombo.authenticator.common.auth.utility.WrapKey and the ASM_SECP256*
 * installers, Auth_Register, Auth_Sign, PinVerification*). It holds the built-in FIDO
 * attestation keys and certificates and does device-bound wrap-key encryption. Not the
 * original code. All natives are static. Crypto failures throw
 * java.security.GeneralSecurityException (the Java wrappers catch Exception and return null).
 *
 * Attestation keys (fixed, derived, so the server stand-in and metadata can hold the same):
 *   type 0 = CA, 1..4 = P-256 ("prime256v1" / secp256r1), 5 = secp256k1
 *   (1 SECP256R1_RAW_KEY_RAW, 2 SECP256R1_RAW_KEY_DER, 3 SECP256R1_DER_KEY_RAW,
 *    4 SECP256R1_DER_KEY_DER, 5 SECP256K1_RAW_KEY_RAW; the CA is P-256).
 *   private scalar d = SHA256(seed) mod n (1 if that is 0), seed =
 *     "alnolia stand-in attestation CA"        for the CA,
 *     "alnolia stand-in attestation key <t>"   for type t (t as one ASCII digit).
 * Certificates (X.509 v3 DER, deterministic: the same bytes on every call and build):
 *   CA   : serial 1, subject = issuer = "O=Alnolia stand-in, CN=Alnolia Stand-in FIDO Attestation
 *          CA", basicConstraints critical CA:TRUE, keyUsage critical keyCertSign, cRLSign.
 *   t    : serial t+1, subject "O=Alnolia stand-in, CN=Alnolia Stand-in Attestation <t>",
 *          issuer = the CA's subject, basicConstraints critical CA:FALSE, keyUsage critical
 *          digitalSignature; signed by the CA.
 *   both : validity 2020-01-01 00:00:00Z .. 2049-12-31 23:59:59Z, ecdsa-with-SHA256 with the
 *          deterministic nonce k = HMAC256(d as 32 bytes, SHA256(tbsCertificate)) mod n.
 *
 * byte[] nativeGetCert(int type)     DER certificate of type 1..5; type 0 gives the CA
 *                                    certificate (the attestation root for metadata); else null.
 * byte[] nativeGetPrivKey(int type)  PKCS#8 DER (PrivateKeyInfo, named curve) of type 1..5;
 *                                    else null (the CA key is not handed out).
 * byte[] getAttestCerts()            = nativeGetCert(1).
 * byte[] getAttestPrivKey()          = nativeGetPrivKey(1).
 * byte[] nativeEncrypt(Context, byte[] data)   GCM box (standin.h: iv(12)||ciphertext||tag(16))
 *                                    of data under DK = SHA256("alnolia stand-in device key:
 *                                    mirae") (AES-256). Context is not used.
 * byte[] nativeDecrypt(Context, byte[] box)    opens it.
 * String nativeGetDeviceValue(Context, int type)
 *   lowercase hex of HMAC256(DK, "device-value:<type>" with type in decimal)[0..8) (16 chars).
 * byte[] nativeEncryptwithWrapKey(byte[] key, byte[] data)   (note: key first)
 *   GCM box of data under key (16/24/32 bytes, used as is).
 * byte[] nativeDecryptwithWrapKey(byte[] key, byte[] box)     opens it.
 */
#include "standin.h"
#include <openssl/bn.h>
#include <openssl/core_names.h>
#include <openssl/ec.h>
#include <openssl/param_build.h>
#include <openssl/x509.h>
#include <openssl/x509v3.h>

#define WK(name) Java_com_alnolia_fidocombo_authenticator_common_auth_utility_WrapKey_##name

typedef struct { EVP_PKEY *pkey; BIGNUM *d; EC_GROUP *g; } eckey;

static void eckey_free(eckey *k) {
    EVP_PKEY_free(k->pkey); BN_clear_free(k->d); EC_GROUP_free(k->g);
    k->pkey = NULL; k->d = NULL; k->g = NULL;
}

/* The fixed key of type t (0 = CA). Returns 0 on failure. */
static int eckey_get(int t, eckey *k) {
    char seed[64];
    unsigned char h[32], pub[65];
    size_t pl = 0;
    const char *curve = t == 5 ? "secp256k1" : "prime256v1";
    if (t == 0) snprintf(seed, sizeof seed, "alnolia stand-in attestation CA");
    else snprintf(seed, sizeof seed, "alnolia stand-in attestation key %d", t);
    sha256(seed, strlen(seed), h);
    k->pkey = NULL;
    k->g = EC_GROUP_new_by_curve_name(t == 5 ? NID_secp256k1 : NID_X9_62_prime256v1);
    k->d = BN_bin2bn(h, 32, NULL);
    BN_CTX *ctx = BN_CTX_new();
    EC_POINT *q = k->g ? EC_POINT_new(k->g) : NULL;
    OSSL_PARAM_BLD *b = OSSL_PARAM_BLD_new();
    OSSL_PARAM *ps = NULL;
    EVP_PKEY_CTX *pc = EVP_PKEY_CTX_new_from_name(NULL, "EC", NULL);
    int ok = ctx && q && b && pc && k->d
        && BN_nnmod(k->d, k->d, EC_GROUP_get0_order(k->g), ctx)
        && (!BN_is_zero(k->d) || BN_one(k->d))
        && EC_POINT_mul(k->g, q, k->d, NULL, NULL, ctx)
        && (pl = EC_POINT_point2oct(k->g, q, POINT_CONVERSION_UNCOMPRESSED, pub, 65, ctx)) == 65
        && OSSL_PARAM_BLD_push_utf8_string(b, OSSL_PKEY_PARAM_GROUP_NAME, curve, 0)
        && OSSL_PARAM_BLD_push_BN(b, OSSL_PKEY_PARAM_PRIV_KEY, k->d)
        && OSSL_PARAM_BLD_push_octet_string(b, OSSL_PKEY_PARAM_PUB_KEY, pub, pl)
        && (ps = OSSL_PARAM_BLD_to_param(b)) != NULL
        && EVP_PKEY_fromdata_init(pc) > 0
        && EVP_PKEY_fromdata(pc, &k->pkey, EVP_PKEY_KEYPAIR, ps) > 0;
    OPENSSL_cleanse(h, 32);
    EVP_PKEY_CTX_free(pc); OSSL_PARAM_free(ps); OSSL_PARAM_BLD_free(b);
    EC_POINT_free(q); BN_CTX_free(ctx);
    if (!ok) eckey_free(k);
    return ok;
}

/* Deterministic ECDSA-SHA256 (DER ECDSA-Sig-Value) of msg with key k. Returns length or -1. */
static int det_sign(const eckey *k, const unsigned char *msg, size_t n, unsigned char **sig) {
    unsigned char h[32], db[32], kb[32];
    const BIGNUM *order = EC_GROUP_get0_order(k->g);
    BN_CTX *ctx = BN_CTX_new();
    BIGNUM *e = BN_new(), *kk = BN_secure_new(), *r = BN_new(), *s = BN_new(), *t = BN_new();
    EC_POINT *R = EC_POINT_new(k->g);
    ECDSA_SIG *es = NULL;
    int len = -1;
    sha256(msg, n, h);
    if (ctx && e && kk && r && s && t && R && BN_bn2binpad(k->d, db, 32) == 32) {
        hmac256(db, 32, h, 32, kb);
        int ok = BN_bin2bn(h, 32, e) && BN_bin2bn(kb, 32, kk) && BN_nnmod(kk, kk, order, ctx)
            && !BN_is_zero(kk)
            && EC_POINT_mul(k->g, R, kk, NULL, NULL, ctx)
            && EC_POINT_get_affine_coordinates(k->g, R, r, NULL, ctx)
            && BN_nnmod(r, r, order, ctx) && !BN_is_zero(r)
            && BN_mod_mul(t, r, k->d, order, ctx)             /* t = r d        */
            && BN_mod_add(t, t, e, order, ctx)                /* t = e + r d    */
            && BN_mod_inverse(kk, kk, order, ctx)             /* kk = k^-1      */
            && BN_mod_mul(s, kk, t, order, ctx) && !BN_is_zero(s)
            && (es = ECDSA_SIG_new()) != NULL && ECDSA_SIG_set0(es, r, s);
        if (ok) { r = NULL; s = NULL; *sig = NULL; len = i2d_ECDSA_SIG(es, sig); }
    }
    OPENSSL_cleanse(db, 32); OPENSSL_cleanse(kb, 32);
    ECDSA_SIG_free(es); EC_POINT_free(R);
    BN_free(e); BN_clear_free(kk); BN_free(r); BN_free(s); BN_free(t); BN_CTX_free(ctx);
    return len;
}

static size_t der_hdr(unsigned char *o, unsigned char tag, size_t n) {
    o[0] = tag;
    if (n < 0x80) { o[1] = (unsigned char) n; return 2; }
    if (n < 0x100) { o[1] = 0x81; o[2] = (unsigned char) n; return 3; }
    o[1] = 0x82; o[2] = (unsigned char) (n >> 8); o[3] = (unsigned char) n; return 4;
}

static int add_ext(X509 *x, int nid, const char *value) {
    X509_EXTENSION *e = X509V3_EXT_conf_nid(NULL, NULL, nid, value);
    int ok = e && X509_add_ext(x, e, -1);
    X509_EXTENSION_free(e);
    return ok;
}

/* Certificate of type t as malloc'd DER. Returns its length or -1. */
static int make_cert(int t, unsigned char **out) {
    static const unsigned char O[] = "Alnolia stand-in";
    static const unsigned char CA_CN[] = "Alnolia Stand-in FIDO Attestation CA";
    char cn[64];
    eckey ca, sub;
    unsigned char *tbs = NULL, *alg = NULL, *sig = NULL;
    int tn = -1, an = -1, sn = -1, len = -1;
    X509 *x = X509_new();
    X509_NAME *subj = X509_NAME_new(), *iss = X509_NAME_new();
    const X509_ALGOR *palg = NULL;
    snprintf(cn, sizeof cn, "Alnolia Stand-in Attestation %d", t);
    sub.pkey = NULL; sub.d = NULL; sub.g = NULL;
    int ok = eckey_get(0, &ca);                     /* leaves ca empty on failure */
    ok = ok && (t == 0 || eckey_get(t, &sub)) && x && subj && iss
        && X509_NAME_add_entry_by_txt(iss, "O", MBSTRING_ASC, O, -1, -1, 0)
        && X509_NAME_add_entry_by_txt(iss, "CN", MBSTRING_ASC, CA_CN, -1, -1, 0)
        && X509_NAME_add_entry_by_txt(subj, "O", MBSTRING_ASC, O, -1, -1, 0)
        && X509_NAME_add_entry_by_txt(subj, "CN", MBSTRING_ASC,
                                      t == 0 ? CA_CN : (const unsigned char *) cn, -1, -1, 0)
        && X509_set_version(x, 2)
        && ASN1_INTEGER_set(X509_get_serialNumber(x), t + 1)
        && X509_set_issuer_name(x, iss) && X509_set_subject_name(x, subj)
        && ASN1_TIME_set_string_X509(X509_getm_notBefore(x), "20200101000000Z")
        && ASN1_TIME_set_string_X509(X509_getm_notAfter(x), "20491231235959Z")
        && X509_set_pubkey(x, t == 0 ? ca.pkey : sub.pkey)
        && add_ext(x, NID_basic_constraints, t == 0 ? "critical,CA:TRUE" : "critical,CA:FALSE")
        && add_ext(x, NID_key_usage, t == 0 ? "critical,keyCertSign,cRLSign"
                                            : "critical,digitalSignature")
        /* X509_sign fills in the signature algorithm; its random signature is replaced below. */
        && X509_sign(x, ca.pkey, EVP_sha256()) > 0
        && (tn = i2d_re_X509_tbs(x, &tbs)) > 0
        && (X509_get0_signature(NULL, &palg, x), palg != NULL)
        && (an = i2d_X509_ALGOR(palg, &alg)) > 0
        && (sn = det_sign(&ca, tbs, (size_t) tn, &sig)) > 0;
    if (ok) {
        unsigned char bs[4];                                /* BIT STRING header */
        size_t bn = der_hdr(bs, 0x03, (size_t) sn + 1);
        size_t body = (size_t) tn + (size_t) an + bn + 1 + (size_t) sn, p = 0;
        unsigned char *o = malloc(body + 4);
        if (o != NULL) {
            p += der_hdr(o + p, 0x30, body);
            memcpy(o + p, tbs, (size_t) tn); p += (size_t) tn;
            memcpy(o + p, alg, (size_t) an); p += (size_t) an;
            memcpy(o + p, bs, bn); p += bn;
            o[p++] = 0;                                     /* no unused bits */
            memcpy(o + p, sig, (size_t) sn); p += (size_t) sn;
            /* self-check: the result parses and verifies with the CA key */
            const unsigned char *q = o;
            X509 *chk = d2i_X509(NULL, &q, (long) p);
            if (chk != NULL && X509_verify(chk, ca.pkey) == 1) { *out = o; len = (int) p; }
            else free(o);
            X509_free(chk);
        }
    }
    OPENSSL_free(tbs); OPENSSL_free(alg); OPENSSL_free(sig);
    X509_NAME_free(subj); X509_NAME_free(iss); X509_free(x);
    eckey_free(&ca); eckey_free(&sub);
    return len;
}

static int priv_pkcs8(int t, unsigned char **out) {
    eckey k;
    int n = -1;
    if (!eckey_get(t, &k)) return -1;
    PKCS8_PRIV_KEY_INFO *p8 = EVP_PKEY2PKCS8(k.pkey);
    if (p8 != NULL) { *out = NULL; n = i2d_PKCS8_PRIV_KEY_INFO(p8, out); }
    PKCS8_PRIV_KEY_INFO_free(p8);
    eckey_free(&k);
    return n;
}

static jbyteArray get_cert(JNIEnv *env, jint type) {
    unsigned char *der = NULL;
    if (type < 0 || type > 5) return NULL;
    int n = make_cert(type, &der);
    if (n <= 0) { throw_gse(env, "attestation certificate failed"); return NULL; }
    jbyteArray r = new_bytes(env, der, n);
    free(der);
    return r;
}

static jbyteArray get_priv(JNIEnv *env, jint type) {
    unsigned char *der = NULL;
    if (type < 1 || type > 5) return NULL;
    int n = priv_pkcs8(type, &der);
    if (n <= 0) { throw_gse(env, "attestation key failed"); return NULL; }
    jbyteArray r = new_bytes(env, der, n);
    OPENSSL_clear_free(der, (size_t) n);
    return r;
}

JNIEXPORT jbyteArray JNICALL WK(nativeGetCert)(JNIEnv *env, jclass cls, jint type) {
    (void) cls;
    return get_cert(env, type);
}

JNIEXPORT jbyteArray JNICALL WK(nativeGetPrivKey)(JNIEnv *env, jclass cls, jint type) {
    (void) cls;
    return get_priv(env, type);
}

JNIEXPORT jbyteArray JNICALL WK(getAttestCerts)(JNIEnv *env, jclass cls) {
    (void) cls;
    return get_cert(env, 1);
}

JNIEXPORT jbyteArray JNICALL WK(getAttestPrivKey)(JNIEnv *env, jclass cls) {
    (void) cls;
    return get_priv(env, 1);
}

static void device_key(unsigned char dk[32]) {
    static const char s[] = "alnolia stand-in device key: mirae";
    sha256(s, sizeof s - 1, dk);
}

static jbyteArray box(JNIEnv *env, const unsigned char *key, int kn, jbyteArray data, int seal) {
    jbyteArray r = data ? gcm_java(env, key, kn, data, seal) : NULL;
    if (r == NULL) throw_gse(env, seal ? "encryption failed" : "decryption failed");
    return r;
}

JNIEXPORT jbyteArray JNICALL WK(nativeEncrypt)(JNIEnv *env, jclass cls, jobject ctx,
                                               jbyteArray data) {
    unsigned char dk[32];
    (void) cls; (void) ctx;
    device_key(dk);
    jbyteArray r = box(env, dk, 32, data, 1);
    OPENSSL_cleanse(dk, 32);
    return r;
}

JNIEXPORT jbyteArray JNICALL WK(nativeDecrypt)(JNIEnv *env, jclass cls, jobject ctx,
                                               jbyteArray data) {
    unsigned char dk[32];
    (void) cls; (void) ctx;
    device_key(dk);
    jbyteArray r = box(env, dk, 32, data, 0);
    OPENSSL_cleanse(dk, 32);
    return r;
}

JNIEXPORT jstring JNICALL WK(nativeGetDeviceValue)(JNIEnv *env, jclass cls, jobject ctx,
                                                   jint type) {
    unsigned char dk[32], h[32];
    char msg[32], hex[17];
    (void) cls; (void) ctx;
    device_key(dk);
    snprintf(msg, sizeof msg, "device-value:%d", (int) type);
    hmac256(dk, 32, msg, strlen(msg), h);
    OPENSSL_cleanse(dk, 32);
    for (int i = 0; i < 8; i++) snprintf(hex + 2 * i, 3, "%02x", h[i]);
    return (*env)->NewStringUTF(env, hex);
}

static jbyteArray with_key(JNIEnv *env, jbyteArray key, jbyteArray data, int seal) {
    bytes_t k;
    if (!bytes_get(env, key, &k)) { throw_gse(env, "null key"); return NULL; }
    jbyteArray r = box(env, k.p, k.n, data, seal);
    bytes_free(&k);
    return r;
}

JNIEXPORT jbyteArray JNICALL WK(nativeEncryptwithWrapKey)(JNIEnv *env, jclass cls,
        jbyteArray key, jbyteArray data) {
    (void) cls;
    return with_key(env, key, data, 1);
}

JNIEXPORT jbyteArray JNICALL WK(nativeDecryptwithWrapKey)(JNIEnv *env, jclass cls,
        jbyteArray key, jbyteArray data) {
    (void) cls;
    return with_key(env, key, data, 0);
}
