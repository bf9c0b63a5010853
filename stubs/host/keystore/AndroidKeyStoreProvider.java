/*
 * Keeps every key in the static ENTRIES map that the generators and Store share, so a key
 * generated under an alias is found through KeyStore by that alias for the rest of the JVM's life.
 */
package keystore;

import android.security.keystore.KeyGenParameterSpec;

import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.cert.jcajce.JcaX509CertificateConverter;
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.RSAKeyGenParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/**
 * STAND-IN for the device's Android Keystore JCA provider ("AndroidKeyStore"), which a JVM does
 * not have. Tests and the start install it (AndroidKeyStoreProvider.install()). It keeps entries
 * in memory for the life of the JVM, by alias:
 * - KeyPairGenerator "RSA" / "EC" initialised with android.security.keystore.KeyGenParameterSpec
 *   (alias, key size, EC curve from getAlgorithmParameterSpec, default secp256r1): makes the key
 *   pair with the platform's JCA and stores it under the alias with a self-signed certificate;
 * - KeyGenerator "AES" / "HmacSHA256" with a KeyGenParameterSpec: a secret key under the alias;
 * - KeyStore "AndroidKeyStore": load(null), aliases, containsAlias, getKey (private or secret
 *   key), getCertificate (its public key), deleteEntry, setKeyEntry.
 * The keys are ordinary software keys, so Cipher and Signature work on them with any provider.
 * Not the device's code: there is no hardware, user-authentication binding or attestation.
 */
public final class AndroidKeyStoreProvider extends Provider {

	public static final String NAME = "AndroidKeyStore";

	static final class Entry {
		final Key key;
		final Certificate cert;

		Entry(Key key, Certificate cert) {
			this.key = key;
			this.cert = cert;
		}
	}

	static final Map<String, Entry> ENTRIES = new ConcurrentHashMap<>();

	public AndroidKeyStoreProvider() {
		super(NAME, "1.0", "Android Keystore stand-in (in memory)");
		put("KeyStore.AndroidKeyStore", Store.class.getName());
		put("KeyPairGenerator.RSA", RsaGenerator.class.getName());
		put("KeyPairGenerator.EC", EcGenerator.class.getName());
		put("KeyGenerator.AES", AesGenerator.class.getName());
		put("KeyGenerator.HmacSHA256", HmacGenerator.class.getName());
	}

	/**
	 * Registers the provider once (idempotent) and returns it.
	 */
	public static synchronized Provider install() {
		Provider p = Security.getProvider(NAME);
		if (p == null) {
			p = new AndroidKeyStoreProvider();
			Security.addProvider(p);
		}
		return p;
	}

	static Certificate selfSigned(KeyPair pair, String alias) throws Exception {
		// The certificate takes its CN from the alias, serial 1 and a validity from a day ago to
		// ten years ahead; the spec's certificate subject, serial and validity dates are ignored,
		// unlike Android, which uses them.
		X500Name name = new X500Name("CN=" + alias.replaceAll("[,=+<>#;\"\\\\]", "_"));
		Date from = new Date(System.currentTimeMillis() - 86400000L);
		Date to = new Date(System.currentTimeMillis() + 3650L * 86400000L);
		JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.ONE, from, to, name, pair.getPublic());
		String sigAlg = pair.getPrivate().getAlgorithm().equals("RSA") ? "SHA256withRSA" : "SHA256withECDSA";
		return new JcaX509CertificateConverter().getCertificate(builder.build(new JcaContentSignerBuilder(sigAlg).build(pair.getPrivate())));
	}

	abstract static class PairGenerator extends KeyPairGeneratorSpi {
		private final String algorithm;
		private KeyGenParameterSpec spec;
		private SecureRandom random;

		PairGenerator(String algorithm) {
			this.algorithm = algorithm;
		}

		@Override
		public void initialize(int keysize, SecureRandom random) {
			throw new IllegalArgumentException("AndroidKeyStore needs a KeyGenParameterSpec");
		}

		@Override
		public void initialize(AlgorithmParameterSpec params, SecureRandom random) {
			if (!(params instanceof KeyGenParameterSpec))
				throw new IllegalArgumentException("AndroidKeyStore needs a KeyGenParameterSpec");
			// Only the alias, key size and parameter spec are read later; purposes, paddings,
			// digests and other authorizations are ignored, so any use of the key succeeds, unlike
			// Android, which rejects uses the spec does not allow.
			this.spec = (KeyGenParameterSpec) params;
			this.random = random != null ? random : new SecureRandom();
		}

		@Override
		public KeyPair generateKeyPair() {
			if (spec == null) throw new IllegalStateException("not initialised");
			try {
				java.security.KeyPairGenerator gen = java.security.KeyPairGenerator.getInstance(algorithm);
				int size = spec.getKeySize();
				AlgorithmParameterSpec ps = spec.getAlgorithmParameterSpec();
				if (algorithm.equals("RSA")) {
					if (ps instanceof RSAKeyGenParameterSpec) gen.initialize(ps, random);
					else gen.initialize(size > 0 ? size : 2048, random);
				} else {
					// A key size in the spec is ignored for EC unless an ECGenParameterSpec is
					// given, so a size of 384 still gives secp256r1, unlike Android, which picks
					// the curve from the key size.
					gen.initialize(ps instanceof ECGenParameterSpec ? ps : new ECGenParameterSpec("secp256r1"), random);
				}
				KeyPair pair = gen.generateKeyPair();
				ENTRIES.put(spec.getKeystoreAlias(), new Entry(pair.getPrivate(), selfSigned(pair, spec.getKeystoreAlias())));
				return pair;
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public static final class RsaGenerator extends PairGenerator {
		public RsaGenerator() {
			super("RSA");
		}
	}

	public static final class EcGenerator extends PairGenerator {
		public EcGenerator() {
			super("EC");
		}
	}

	abstract static class SecretGenerator extends KeyGeneratorSpi {
		private final String algorithm;
		private KeyGenParameterSpec spec;
		private SecureRandom random;

		SecretGenerator(String algorithm) {
			this.algorithm = algorithm;
		}

		@Override
		protected void engineInit(SecureRandom random) {
			throw new IllegalArgumentException("AndroidKeyStore needs a KeyGenParameterSpec");
		}

		@Override
		protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
			if (!(params instanceof KeyGenParameterSpec))
				throw new IllegalArgumentException("AndroidKeyStore needs a KeyGenParameterSpec");
			this.spec = (KeyGenParameterSpec) params;
			this.random = random != null ? random : new SecureRandom();
		}

		@Override
		protected void engineInit(int keysize, SecureRandom random) {
			throw new IllegalArgumentException("AndroidKeyStore needs a KeyGenParameterSpec");
		}

		@Override
		protected SecretKey engineGenerateKey() {
			if (spec == null) throw new IllegalStateException("not initialised");
			try {
				javax.crypto.KeyGenerator gen = javax.crypto.KeyGenerator.getInstance(algorithm);
				if (spec.getKeySize() > 0) gen.init(spec.getKeySize(), random);
				else gen.init(random);
				SecretKey key = gen.generateKey();
				ENTRIES.put(spec.getKeystoreAlias(), new Entry(key, null));
				return key;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public static final class AesGenerator extends SecretGenerator {
		public AesGenerator() {
			super("AES");
		}
	}

	public static final class HmacGenerator extends SecretGenerator {
		public HmacGenerator() {
			super("HmacSHA256");
		}
	}

	public static final class Store extends KeyStoreSpi {
		@Override
		public Key engineGetKey(String alias, char[] password) {
			Entry e = ENTRIES.get(alias);
			return e == null ? null : e.key;
		}

		@Override
		public Certificate[] engineGetCertificateChain(String alias) {
			Entry e = ENTRIES.get(alias);
			return e == null || e.cert == null ? null : new Certificate[] { e.cert };
		}

		@Override
		public Certificate engineGetCertificate(String alias) {
			Entry e = ENTRIES.get(alias);
			return e == null ? null : e.cert;
		}

		@Override
		public Date engineGetCreationDate(String alias) {
			// Gives the current time on each call, not the time the entry was made, unlike
			// Android.
			return ENTRIES.containsKey(alias) ? new Date() : null;
		}

		@Override
		public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
			ENTRIES.put(alias, new Entry(key, chain == null || chain.length == 0 ? null : chain[0]));
		}

		@Override
		public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
			throw new UnsupportedOperationException("encoded key entries are not supported");
		}

		@Override
		public void engineSetCertificateEntry(String alias, Certificate cert) {
			ENTRIES.put(alias, new Entry(null, cert));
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
			Entry e = ENTRIES.get(alias);
			return e != null && e.key != null;
		}

		@Override
		public boolean engineIsCertificateEntry(String alias) {
			Entry e = ENTRIES.get(alias);
			return e != null && e.key == null;
		}

		@Override
		public String engineGetCertificateAlias(Certificate cert) {
			for (Map.Entry<String, Entry> e : ENTRIES.entrySet()) {
				if (cert.equals(e.getValue().cert)) return e.getKey();
			}
			return null;
		}

		@Override
		public void engineStore(OutputStream stream, char[] password) {
		}

		@Override
		public void engineLoad(InputStream stream, char[] password) {
		}
	}
}
