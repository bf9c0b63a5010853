/*
 * STAND-IN for Android's "AndroidKeyStore" JCA provider, a device part the JVM host lacks. Tests and the
 * start install it with AndroidKeyStoreProvider.install(). It keeps key pairs in memory for the life of
 * the process: KeyStore "AndroidKeyStore" (load(null), containsAlias, getKey, getCertificate,
 * deleteEntry, aliases, ...) and KeyPairGenerator "RSA", initialised with an
 * android.security.keystore.KeyGenParameterSpec (alias, key size, certificate subject/serial/validity),
 * which makes a software RSA key pair and a self-signed X.509 certificate. The keys are ordinary JCA RSA
 * keys, so Cipher "RSA/ECB/PKCS1Padding" and "RSA/ECB/NoPadding" from the JDK work with them (the
 * device's purpose and padding restrictions are not enforced). Not the device's code.
 */
package host.keystore;

import android.security.keystore.KeyGenParameterSpec;

import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.cert.jcajce.JcaX509CertificateConverter;
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AndroidKeyStoreProvider extends Provider {
    public static final String NAME = "AndroidKeyStore";

    /** The entries: alias to private key and certificate chain. */
    static final Map<String, Object[]> ENTRIES = new ConcurrentHashMap<>();

    public AndroidKeyStoreProvider() {
        super(NAME, "1.0", "Stand-in AndroidKeyStore (in-memory software keys)");
        put("KeyStore." + NAME, Store.class.getName());
        put("KeyPairGenerator.RSA", RsaGenerator.class.getName());
    }

    /** Adds the provider once (it stays for the process). */
    public static synchronized void install() {
        if (Security.getProvider(NAME) == null) {
            Security.addProvider(new AndroidKeyStoreProvider());
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            Object[] e = ENTRIES.get(alias);
            return e == null ? null : (Key) e[0];
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            Object[] e = ENTRIES.get(alias);
            return e == null ? null : ((Certificate[]) e[1]).clone();
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            Object[] e = ENTRIES.get(alias);
            return e == null ? null : ((Certificate[]) e[1])[0];
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            Object[] e = ENTRIES.get(alias);
            return e == null ? null : (Date) e[2];
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
            if (!(key instanceof PrivateKey) || chain == null || chain.length == 0) {
                throw new KeyStoreException("only private keys with a certificate chain are kept");
            }
            ENTRIES.put(alias, new Object[] {key, chain.clone(), new Date()});
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
            throw new KeyStoreException("encoded keys are not supported");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
            throw new KeyStoreException("certificate entries are not supported");
        }

        @Override
        public void engineDeleteEntry(String alias) {
            ENTRIES.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(ENTRIES.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return ENTRIES.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return ENTRIES.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return ENTRIES.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            for (Map.Entry<String, Object[]> e : ENTRIES.entrySet()) {
                if (((Certificate[]) e.getValue()[1])[0].equals(cert)) {
                    return e.getKey();
                }
            }
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException("AndroidKeyStore cannot be stored");
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
            if (stream != null) {
                throw new IllegalArgumentException("AndroidKeyStore takes no stream");
            }
        }
    }

    public static final class RsaGenerator extends KeyPairGeneratorSpi {
        private KeyGenParameterSpec spec;
        private SecureRandom random;

        @Override
        public void initialize(int keysize, SecureRandom random) {
            throw new IllegalArgumentException("AndroidKeyStore needs a KeyGenParameterSpec");
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyGenParameterSpec)) {
                throw new InvalidAlgorithmParameterException("expected KeyGenParameterSpec, got " + params);
            }
            this.spec = (KeyGenParameterSpec) params;
            this.random = random != null ? random : new SecureRandom();
        }

        @Override
        public KeyPair generateKeyPair() {
            if (spec == null) {
                throw new IllegalStateException("not initialised");
            }
            try {
                KeyPairGenerator g = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                g.initialize(spec.getKeySize() > 0 ? spec.getKeySize() : 2048, random);
                KeyPair kp = g.generateKeyPair();
                X500Name subject = new X500Name(spec.getCertificateSubject() != null
                        ? spec.getCertificateSubject().getName() : "CN=fake");
                BigInteger serial = spec.getCertificateSerialNumber() != null ? spec.getCertificateSerialNumber() : BigInteger.ONE;
                Date from = spec.getCertificateNotBefore() != null ? spec.getCertificateNotBefore() : new Date(0L);
                Date to = spec.getCertificateNotAfter() != null ? spec.getCertificateNotAfter() : new Date(2461449600000L);
                Certificate cert = new JcaX509CertificateConverter().getCertificate(
                        new JcaX509v3CertificateBuilder(subject, serial, from, to, subject, kp.getPublic())
                                .build(new JcaContentSignerBuilder("SHA256withRSA").build(kp.getPrivate())));
                ENTRIES.put(spec.getKeystoreAlias(), new Object[] {kp.getPrivate(), new Certificate[] {cert}, new Date()});
                return kp;
            } catch (Exception e) {
                throw new IllegalStateException("key generation failed", e);
            }
        }
    }
}
