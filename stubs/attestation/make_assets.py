#!/usr/bin/env python3
"""
STAND-IN for the vendor's attestation material shipped in the app's assets (the originals are not in
the repo). Writes into src/main/assets, for each authenticator class that reads assets
(ASM_RSASSA_* and ASM_SECP256K1_* other than RAW_KEY_RAW):
  <name>_metadata.txt        the metadata statement its class describes (AAID, algorithm, key
                             encoding, basic full attestation, root = the stand-in attestation CA)
  <name>_attest_privkey.bin  a fresh attestation private key, PKCS#8 DER (RSA 2048 / secp256k1)
  <name>_attest.cer          its certificate (X.509 DER) issued by the stand-in attestation CA
  <name>_ca1.cer             the CA certificate
The CA is the one of the JNI stand-in libmirae (stubs/native/mirae.c): its key is
SHA256("alnolia stand-in attestation CA") mod n on P-256, its certificate nativeGetCert(0), passed
here as base64 (argument 1). Run once; the files are committed. Usage: make_assets.py <ca.b64>
"""
import base64, datetime, hashlib, json, os, sys
from cryptography import x509
from cryptography.hazmat.primitives import hashes, serialization
from cryptography.hazmat.primitives.asymmetric import ec, rsa

out = os.path.join(os.path.dirname(__file__), '..', '..', 'src', 'main', 'assets')
os.makedirs(out, exist_ok=True)
ca_der = base64.b64decode(open(sys.argv[1]).read().strip())
ca_cert = x509.load_der_x509_certificate(ca_der)
n = 0xFFFFFFFF00000000FFFFFFFFFFFFFFFFBCE6FAADA7179E84F3B9CAC2FC632551
d = int.from_bytes(hashlib.sha256(b"alnolia stand-in attestation CA").digest(), 'big') % n or 1
ca_key = ec.derive_private_key(d, ec.SECP256R1())
assert ca_key.public_key().public_numbers() == ca_cert.public_key().public_numbers()
icon = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="

# file prefix, AAID, description, authenticationAlgorithm, publicKeyAlgAndEncoding, key type
items = [
    ("rsassa_raw_key_raw", "0043#0009", "ACME Finger Authenticator for RSASSA_PSS_SHA256_RAW / KEY_RSA_2048_PSS_RAW", 3, 0x102, "rsa"),
    ("rsassa_raw_key_der", "0043#0010", "ACME Finger Authenticator for RSASSA_PSS_SHA256_RAW / KEY_RSA_2048_PSS_DER", 3, 0x103, "rsa"),
    ("rsassa_der_key_raw", "0043#0011", "ACME Finger Authenticator for RSASSA_PSS_SHA256_DER / KEY_RSA_2048_PSS_RAW", 4, 0x102, "rsa"),
    ("0043#1001", "0043#1001", "ACME Passcode Authenticator for RSASSA_PSS_SHA256_DER / KEY_RSA_2048_PSS_DER", 4, 0x103, "rsa"),
    ("secp256k1_raw_key_der", "0043#0006", "Example Finger Authenticator for SECP256K1_ECDSA_SHA256_Raw / KEY_ECC_X962_DER", 5, 0x101, "k1"),
    ("secp256k1_der_key_raw", "0043#0007", "Example Finger Authenticator for SECP256K1_ECDSA_SHA256_DER / KEY_ECC_X962_RAW", 6, 0x100, "k1"),
    ("secp256k1_der_key_der", "0043#1001", "Example Finger Authenticator for SECP256K1_ECDSA_SHA256_DER / KEY_ECC_X962_DER", 6, 0x101, "k1"),
]
now = datetime.datetime(2020, 1, 1, tzinfo=datetime.timezone.utc)
for i, (name, aaid, desc, alg, enc, kind) in enumerate(items):
    key = rsa.generate_private_key(65537, 2048) if kind == "rsa" else ec.generate_private_key(ec.SECP256K1())
    cert = (x509.CertificateBuilder()
            .subject_name(x509.Name.from_rfc4514_string("CN=Alnolia Stand-in Attestation %s,O=Alnolia stand-in" % name))
            .issuer_name(ca_cert.subject).public_key(key.public_key()).serial_number(100 + i)
            .not_valid_before(now).not_valid_after(datetime.datetime(2049, 12, 31, 23, 59, 59, tzinfo=datetime.timezone.utc))
            .add_extension(x509.BasicConstraints(ca=False, path_length=None), critical=True)
            .add_extension(x509.KeyUsage(True, False, False, False, False, False, False, False, False), critical=True)
            .sign(ca_key, hashes.SHA256()))
    open(os.path.join(out, name + "_attest_privkey.bin"), "wb").write(key.private_bytes(
        serialization.Encoding.DER, serialization.PrivateFormat.PKCS8, serialization.NoEncryption()))
    open(os.path.join(out, name + "_attest.cer"), "wb").write(cert.public_bytes(serialization.Encoding.DER))
    open(os.path.join(out, name + "_ca1.cer"), "wb").write(ca_der)
    meta = {"aaid": aaid, "description": desc, "authenticatorVersion": 1, "upv": [{"major": 1, "minor": 0}],
            "assertionScheme": "UAFV1TLV", "authenticationAlgorithm": alg, "publicKeyAlgAndEncoding": enc,
            "attestationTypes": [15879], "userVerificationDetails": [[{"userVerification": 2}]],
            "keyProtection": 1, "matcherProtection": 1, "attachmentHint": 1, "isSecondFactorOnly": False,
            "tcDisplay": 1, "tcDisplayContentType": "text/plain",
            "attestationRootCertificates": [base64.b64encode(ca_der).decode()], "icon": icon}
    open(os.path.join(out, name + "_metadata.txt"), "w").write(json.dumps(meta, indent=2) + "\n")
