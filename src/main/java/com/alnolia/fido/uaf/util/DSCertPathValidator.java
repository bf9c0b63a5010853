/*
 * Checks X.509 certificates against roots and revocation lists, using Java's PKIX builder and
 * Spongy Castle ASN.1 parsing. checkCRL uses getCrlDPs to pull URI distribution points out of a
 * certificate's CRL extension and downloadCRL to fetch and parse each list. validate works on its
 * own: it turns Base64 root certificates into trust anchors, puts the supplied certificates in an
 * in-memory store, and asks the "SC" provider for a path from the first certificate to a root. The
 * class holds no state.
 */
package com.alnolia.fido.uaf.util;

import com.alnolia.fido.uaf.auth.common.AuthException;
import com.alnolia.fido.uaf.auth.crypto.CryptoHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.CertPathBuilder;
import java.security.cert.CertPathBuilderException;
import java.security.cert.CertStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.PKIXCertPathBuilderResult;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CRL;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.spongycastle.asn1.ASN1InputStream;
import org.spongycastle.asn1.ASN1Primitive;
import org.spongycastle.asn1.DERIA5String;
import org.spongycastle.asn1.DEROctetString;
import org.spongycastle.asn1.x509.CRLDistPoint;
import org.spongycastle.asn1.x509.DistributionPoint;
import org.spongycastle.asn1.x509.DistributionPointName;
import org.spongycastle.asn1.x509.Extension;
import org.spongycastle.asn1.x509.GeneralName;
import org.spongycastle.asn1.x509.GeneralNames;

public class DSCertPathValidator {

	/**
	 * Returns false as soon as one listed CRL names the certificate as revoked, and true
	 * otherwise. A certificate without the extension yields an empty list and returns true with no
	 * download. Any failure while listing, downloading or parsing becomes a single AuthException
	 * naming the subject.
	 */
	public static boolean checkCRL(X509Certificate cert) throws AuthException {

		List<String> crlDPs = null;
		try {
			crlDPs = getCrlDPs(cert);
			for(String dp : crlDPs) {
				X509CRL crl = downloadCRL(dp);
				if( crl.isRevoked(cert) )
					return false; // revoked 
			}
		} catch(Exception ex) {
			throw new AuthException("can not check CRL for certificate: "+cert.getSubjectX500Principal()); 
		}
		return true; // unrevoked and checked 
	}

	/**
	 * Only http, https and ftp URLs are fetched; any other string, an ldap URI for example, yields
	 * null. The finally block closes the stream even when parsing fails, and every error is
	 * rethrown as AuthException.
	 */
	private static X509CRL downloadCRL(String crlURL) throws AuthException {
		if ( crlURL.startsWith("http://") || crlURL.startsWith("https://") || crlURL.startsWith("ftp://") ) {
			try {
				URL url = new URL(crlURL);
				InputStream crlStream = url.openStream();
				try {
					CertificateFactory cf = CertificateFactory.getInstance("X.509");
					X509CRL crl = (X509CRL) cf.generateCRL(crlStream);
					return crl;
				} finally {
					crlStream.close();
				}					
			} catch (Exception e) {
            	throw new AuthException(e.getMessage());
            }
        }
		return null;
    }

	public static List<String> getCrlDPs(X509Certificate cert) throws AuthException {
      	ASN1Primitive derObjCrlDP = null;
    
       	// getExtensionValue returns the value still wrapped in a DER OCTET STRING, which is why
       	// two decoding passes follow.
       	byte[] crldpExt = cert.getExtensionValue(Extension.cRLDistributionPoints.getId());
       	if (crldpExt == null) {
       		return new ArrayList<String>();
       	}

       	//첫번째 디코딩
       	ASN1InputStream oAsnInStream = new ASN1InputStream(new ByteArrayInputStream(crldpExt));
       	try {
        	derObjCrlDP = oAsnInStream.readObject();
    	} catch (IOException e) {
			e.printStackTrace();
			throw new AuthException(e.getMessage());
        } finally {
       		try {
       			oAsnInStream.close();
   			} catch (IOException e) {
   			}
       	}
       	// The first pass yields that OCTET STRING; its contents are the encoded CRLDistPoint
       	// sequence that the second pass reads.
       	DEROctetString dosCrlDP = (DEROctetString) derObjCrlDP;
       	byte[] crldpExtOctets = dosCrlDP.getOctets();
		ASN1InputStream oAsnInStream2 = new ASN1InputStream(new ByteArrayInputStream(crldpExtOctets));
		try {
		derObjCrlDP = oAsnInStream2.readObject();
    	} catch (IOException e) {
			e.printStackTrace();
			throw new AuthException(e.getMessage());
        } 

		CRLDistPoint distPoint = CRLDistPoint.getInstance(derObjCrlDP);
		List<String> crlUrls = new ArrayList<String>();
		DistributionPoint[] dists = distPoint.getDistributionPoints();
		// Relative names and general names other than URIs are skipped, so each point can add zero
		// or several URLs, kept in extension order.
		for (DistributionPoint p : dists) {
			DistributionPointName distributionPointName = p.getDistributionPoint();
			// Look for URIs in fullName
			if (distributionPointName != null) {
				if (distributionPointName.getType() == DistributionPointName.FULL_NAME) {
					GeneralName[] genNames = GeneralNames.getInstance(distributionPointName.getName()).getNames();
					// Look for an URI
					for (int j = 0; j < genNames.length; j++) {
						if (genNames[j].getTagNo() == GeneralName.uniformResourceIdentifier) {
							String url = DERIA5String.getInstance(genNames[j].getName()).getString();
							crlUrls.add(url);
						}
					}
				}
			}
		}

		return crlUrls;
    }

	/**
	 * Only checks that the signature verifies under the certificate's own key; issuer and subject
	 * names are not compared. A bad signature or an unusable key gives false, while encoding,
	 * algorithm or provider errors become AuthException.
	 */
	public static boolean isSelfSigned(X509Certificate cert) throws AuthException {
		try {
        	cert.verify(cert.getPublicKey());
			return true;
		} catch (SignatureException sigEx) {
			return false;
		} catch (InvalidKeyException keyEx) {
			return false;
		} catch (CertificateException e) {
			throw new AuthException(e.getMessage());
		} catch (NoSuchAlgorithmException e) {
			throw new AuthException(e.getMessage());
		} catch (NoSuchProviderException e) {
			throw new AuthException(e.getMessage());
		}
	}

	/**
	 * strRootCerts holds standard-Base64 DER roots and certs holds raw DER, with certs[0] as the
	 * target and the rest as intermediates in any order. Returns false when the builder finds no
	 * valid path, which covers signature, date and constraint failures.
	 */
	public boolean validate(String[] strRootCerts, byte[][] certs) throws AuthException {
		if(strRootCerts == null)
			throw new AuthException("strRootCerts is null"); 
		if(certs == null)
			throw new AuthException("certs is null"); 

		HashSet<TrustAnchor> trustAnchors = new HashSet<TrustAnchor>();
		for(int i = 0; i < strRootCerts.length; i++) {
			// An empty root array leaves the anchor set empty, which PKIXBuilderParameters
			// rejects; that surfaces as AuthException.
			X509Certificate cert = CryptoHelper.getX509Certificate(Base64Helper.decode(strRootCerts[i]));
			trustAnchors.add(new TrustAnchor(cert,null));
		}

		X509Certificate endCert = CryptoHelper.getX509Certificate(certs[0]);
		HashSet<X509Certificate> endCerts = new HashSet<X509Certificate>();
		
		// certs[0] is added as well, so the builder finds the target in the store alongside any
		// intermediates.
		for(int i = 0; i < certs.length; i++)
			endCerts.add(CryptoHelper.getX509Certificate(certs[i]));

		X509CertSelector selector = new X509CertSelector();
		// Pins the target to exactly this certificate, so the builder cannot start from another
		// one in the store.
		selector.setCertificate(endCert);
		
		PKIXBuilderParameters pkixParams = null;
		try {
			pkixParams = new PKIXBuilderParameters(trustAnchors,selector);
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
			throw new AuthException(e.getMessage()); 
		}
		// Revocation is not checked during path building; checkCRL is the separate route for that.
		pkixParams.setRevocationEnabled(false);
		CertStore intermediateCertStore = null;

		try {
			intermediateCertStore = CertStore.getInstance("Collection",
								new CollectionCertStoreParameters(endCerts),
								"SC");
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
			throw new AuthException(e.getMessage()); 
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			throw new AuthException(e.getMessage()); 
		} catch (NoSuchProviderException e) {
			e.printStackTrace();
			throw new AuthException(e.getMessage()); 
		}

		pkixParams.addCertStore(intermediateCertStore);
		PKIXCertPathBuilderResult result = null;
		try {
			CertPathBuilder builder = CertPathBuilder.getInstance("PKIX","SC");
			result = (PKIXCertPathBuilderResult) builder.build(pkixParams);
		} catch(NoSuchAlgorithmException nsae) {
			nsae.printStackTrace();
			throw new AuthException(nsae.getMessage()); 
        } catch(NoSuchProviderException nspe) {
			nspe.printStackTrace();
			throw new AuthException(nspe.getMessage()); 
        } catch(CertPathBuilderException cpbe) {
			return false;
		} catch(InvalidAlgorithmParameterException iape) {
			iape.printStackTrace();
			throw new AuthException(iape.getMessage()); 
		}

		return result != null && result.getTrustAnchor() != null;
	}
}
