/*
 * Creates test certificates and keys with Spongy Castle and checks them with DSCertPathValidator.
 * createCertificate builds a one-year X.509 v3 certificate for a public key and signs it with
 * SHA256withRSA using the given private key, so a root comes from passing its own key pair and the
 * same name twice. main runs that flow: it makes a self-signed RSA root, issues six end
 * certificates for key types 1 to 6 from CryptoHelper, writes each certificate and private key to
 * files in the working directory, and prints whether each validates against the root. readFile and
 * writeFile are the plain byte file helpers.
 */
package com.alnolia.fido.uaf.util;

import androidx.appcompat.widget.l_2;

import com.alnolia.fido.uaf.auth.common.AuthException;
import com.alnolia.fido.uaf.auth.crypto.CryptoHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Random;

import org.spongycastle.asn1.ASN1Sequence;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.x509.BasicConstraints;
import org.spongycastle.asn1.x509.Extension;
import org.spongycastle.asn1.x509.SubjectPublicKeyInfo;
import org.spongycastle.cert.CertIOException;
import org.spongycastle.cert.X509v3CertificateBuilder;
import org.spongycastle.cert.jcajce.JcaX509CertificateConverter;
import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.spongycastle.operator.ContentSigner;
import org.spongycastle.operator.OperatorCreationException;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;

public class DSCertificate {

	static {
		// Registers the provider named "SC" that this class's getInstance and setProvider calls
		// look up; it runs once, when the class loads.
		Security.addProvider(new BouncyCastleProvider());
	}

	/**
	 * n1 becomes the subject and n2 the issuer, following the builder's argument order. privateKey
	 * must be RSA because the signer is fixed to SHA256withRSA. Returns null when SHA1PRNG is
	 * unavailable or when signing or conversion fails.
	 */
	public static X509Certificate createCertificate(PublicKey publicKey,
			PrivateKey privateKey, X500Name n1, X500Name n2, boolean isAttAlg6) {
		X509Certificate certificate = null;
		Random rnd = null;

		try {
			rnd = SecureRandom.getInstance("SHA1PRNG");
		} catch (NoSuchAlgorithmException e) {
			return null;
		}

		// The serial number is the random int made non-negative, e.g. -12345 gives serial 12345.
		BigInteger sn = BigInteger.valueOf(Math.abs(rnd.nextInt()));

		Date notBeforeDate = new Date(System.currentTimeMillis());
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(notBeforeDate);
		// notAfter is one calendar year after notBefore, e.g. issued at 10:00 on a date, valid
		// until 10:00 on that date a year later.
		gc.add(GregorianCalendar.YEAR, 1);
		Date notAfterDate = gc.getTime();

		// Reuses the key's X.509 SubjectPublicKeyInfo encoding, so the key's algorithm does not
		// matter here.
		SubjectPublicKeyInfo subPubKeyInfo = new SubjectPublicKeyInfo(
				ASN1Sequence.getInstance(publicKey.getEncoded()));
		X509v3CertificateBuilder certificateBuilder = new X509v3CertificateBuilder(
				n2, sn, notBeforeDate, notAfterDate, n1, subPubKeyInfo);

		// When set, adds a critical basic constraints extension that marks the subject as a CA
		// with path length 0; if adding it fails, the error is printed and the certificate is
		// issued without it.
		if (isAttAlg6) {
			try {
				certificateBuilder.addExtension(Extension.basicConstraints,
						true, new BasicConstraints(0));
			} catch (CertIOException e) {
				e.printStackTrace();
			}
		}

		try {
			ContentSigner signer = new JcaContentSignerBuilder("SHA256withRSA")
					.setProvider("SC").build(privateKey);
			certificate = new JcaX509CertificateConverter().setProvider("SC")
					.getCertificate(certificateBuilder.build(signer));
		} catch (OperatorCreationException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		}

		return certificate;
	}

	/**
	 * A 2048-bit RSA pair seeded from SHA1PRNG; returns null if either algorithm is missing.
	 */
	public static KeyPair generateRSAKeyPair() {
		SecureRandom random = null;
		KeyPairGenerator gen = null;

		try {
			random = SecureRandom.getInstance("SHA1PRNG");
			gen = KeyPairGenerator.getInstance("RSA");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}

		gen.initialize(2048, random);
		return gen.generateKeyPair();
	}

	/**
	 * keyValue must be a PKCS#8 DER encoding of an RSA private key, such as the bytes main writes;
	 * any failure goes with a message to l_2.d, and its result is thrown.
	 */
	public static PrivateKey getPrivateKey(byte[] keyValue) throws AuthException {
		try {
			KeyFactory kf = KeyFactory.getInstance("RSA", "SC");
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyValue);
			return kf.generatePrivate(keySpec);
		} catch (Exception ex) {
			throw l_2.d(ex,"인코딩된 개인키 바이트 배열로부터 개인키 생성시 에러가 발생함");
		}
	}

	/**
	 * bFailed holds validate's result, so true prints OK.
	 */
	public static void main(String[] args) throws AuthException, CertificateEncodingException {
		boolean bFailed;
		KeyPair rootKeyPair = generateRSAKeyPair();
		X509Certificate RootCert = createCertificate(rootKeyPair.getPublic(),
				rootKeyPair.getPrivate(), new X500Name("C=KR,O=sampleca,CN=FIDO_Root"),
				new X500Name("C=KR,O=sampleca,CN=FIDO_Root"), false);
		// The root certificate and its PKCS#8 private key bytes are written to the current
		// directory, overwriting any existing files.
		writeFile(RootCert.getEncoded(), "fido_root_cert.cer");
		writeFile(rootKeyPair.getPrivate().getEncoded(), "fido_root_pri.key");
		
		DSCertPathValidator certPathValidator = new DSCertPathValidator();

		// SECP256R1 ECDSA SHA256 RAW
		KeyPair endKeyPair1 = CryptoHelper.generateKeyPair((short) 1);
		X509Certificate endCert1 = createCertificate(endKeyPair1.getPublic(),
				rootKeyPair.getPrivate(), new X500Name("C=KR,O=sampleca,CN=0013#0001"),
				new X500Name("C=KR,O=sampleca,CN=FIDO_Root"), false);
		writeFile(endCert1.getEncoded(), "fido_attSECP256R1_raw_cert.cer");
		writeFile(endKeyPair1.getPrivate().getEncoded(), "fido_attSECP256R1_raw_pri.key");

		byte[][] certs = new byte[1][];
		String[] strCerts = new String[1];
		// validate expects roots as standard Base64 text and chain entries as raw DER, hence the
		// two encodings; the one-slot certs array is reused for each case.
		strCerts[0] = Base64Helper.encodeToString(RootCert.getEncoded());
		certs[0] = endCert1.getEncoded();
		
		bFailed = certPathValidator.validate(strCerts, certs);
		if(bFailed)
			System.out.println("SECP256R1 RAW = OK");
		else
			System.out.println("SECP256R1 RAW = FALSE");
		
		// SECP256R1 ECDSA SHA256 DER
		KeyPair endKeyPair2 = CryptoHelper.generateKeyPair((short) 2);
		X509Certificate endCert2 = createCertificate(endKeyPair2.getPublic(),
				rootKeyPair.getPrivate(), new X500Name("C=KR,O=sampleca,CN=0013#0002"),
				new X500Name("C=KR,O=sampleca,CN=FIDO_Root"),false);
		writeFile(endCert2.getEncoded(), "fido_attSECP256R1_der_cert.cer");
		writeFile(endKeyPair2.getPrivate().getEncoded(), "fido_attSECP256R1_der_pri.key");
		certs[0] = endCert2.getEncoded();

		bFailed = certPathValidator.validate(strCerts, certs);
		if(bFailed)
			System.out.println("SECP256R1 DER = OK");
		else
			System.out.println("SECP256R1 DER = FALSE");
		
		// RSASSA-PSS SHA256 RAW
		KeyPair endKeyPair3 = CryptoHelper.generateKeyPair((short) 3);
		X509Certificate endCert3 = createCertificate(endKeyPair3.getPublic(),
				rootKeyPair.getPrivate(), new X500Name("C=KR,O=sampleca,CN=0013#0003"),
				new X500Name("C=KR,O=sampleca,CN=FIDO_Root"), false);
		writeFile(endCert3.getEncoded(), "fido_attRSASSA_PSS_raw_cert.cer");
		writeFile(endKeyPair3.getPrivate().getEncoded(), "fido_attRSASSA_PSS_raw_pri.key");
		certs[0] = endCert3.getEncoded();

		bFailed = certPathValidator.validate(strCerts, certs);
		if(bFailed)
			System.out.println("RSASSA_PSS RAW = OK");
		else
			System.out.println("RSASSA_PSS RAW = FALSE");

		// RSASSA-PSS SHA256 DER
		KeyPair endKeyPair4 = CryptoHelper.generateKeyPair((short) 4);
		X509Certificate endCert4 = createCertificate(endKeyPair4.getPublic(),
				rootKeyPair.getPrivate(), new X500Name("C=KR,O=sampleca,CN=0013#0004"),
				new X500Name("C=KR,O=sampleca,CN=FIDO_Root"), false);
		writeFile(endCert4.getEncoded(), "fido_attRSASSA_PSS_der_cert.cer");
		writeFile(endKeyPair4.getPrivate().getEncoded(), "fido_attRSASSA_PSS_der_pri.key");
		certs[0] = endCert4.getEncoded();
		
		bFailed = certPathValidator.validate(strCerts, certs);
		if(bFailed)
			System.out.println("RSASSA_PSS DER = OK");
		else
			System.out.println("RSASSA_PSS DER = FALSE");

		// SECP256K1 ECDSA SHA256 RAW
		KeyPair endKeyPair5 = CryptoHelper.generateKeyPair((short) 5);
		X509Certificate endCert5 = createCertificate(endKeyPair5.getPublic(),
				rootKeyPair.getPrivate(), new X500Name("C=KR,O=sampleca,CN=0013#0005"),
				new X500Name("C=KR,O=sampleca,CN=FIDO_Root"), true);
		writeFile(endCert5.getEncoded(), "fido_attSECP256K1_raw_cert.cer");
		writeFile(endKeyPair5.getPrivate().getEncoded(), "fido_attSECP256K1_raw_pri.key");
		certs[0] = endCert5.getEncoded();
		
		bFailed = certPathValidator.validate(strCerts, certs);
		if(bFailed)
			System.out.println("SECP256K1 RAW = OK");
		else
			System.out.println("SECP256K1 RAW = FALSE");
		
		// SECP256K1 ECDSA SHA256 DER
		KeyPair endKeyPair6 = CryptoHelper.generateKeyPair((short) 6);
		X509Certificate endCert6 = createCertificate(endKeyPair6.getPublic(),
				rootKeyPair.getPrivate(), new X500Name("C=KR,O=sampleca,CN=0013#0006"),
				new X500Name("C=KR,O=sampleca,CN=FIDO_Root"), true);
		writeFile(endCert6.getEncoded(), "fido_attSECP256K1_der_cert.cer");
		writeFile(endKeyPair6.getPrivate().getEncoded(), "fido_attSECP256K1_der_pri.key");
		certs[0] = endCert6.getEncoded();
		
		bFailed = certPathValidator.validate(strCerts, certs);
		if(bFailed)
			System.out.println("SECP256K1 DER = OK");
		else
			System.out.println("SECP256K1 DER = FALSE");
		
	}

	/**
	 * Reads the whole file in 512-byte chunks; returns null if it cannot be opened or read.
	 */
	public static byte[] readFile(String fileName) {
		try {
			FileInputStream in = new FileInputStream(fileName);
			ByteArrayOutputStream os = new ByteArrayOutputStream();

			byte[] source = new byte[512];
			int leng;
			try {
				while ((leng = in.read(source)) != -1) {
					os.write(source, 0, leng);
				}
			} finally {
				in.close();
			}
			return os.toByteArray();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * Creates or overwrites path; returns false when opening or writing fails, while a failure in
	 * close alone is ignored.
	 */
	public static boolean writeFile(byte[] data,String path)
	{
		try{
			File file = new File(path);
			FileOutputStream os = new FileOutputStream(file);
			try{
				os.write(data);
			}finally{
				try{
					os.close();
				}catch(IOException e){}
			}
		}catch(IOException e){
			return false;
		}
		
		return true;
	}
}
