package com.alnolia.fido.uaf.protocol;

import com.alnolia.fido.uaf.auth.assertion.RegAssertion;
import com.alnolia.fido.uaf.auth.assertion.RegAssertionDecoder;
import com.alnolia.fido.uaf.auth.common.AuthException;
import com.alnolia.fido.uaf.auth.crypto.SignatureVerifier;
import com.alnolia.fido.uaf.exception.InvalidException;
import com.alnolia.fido.uaf.exception.UAFException;
import com.alnolia.fido.uaf.metadata.DisplayPNGCharacteristicsDescriptor;
import com.alnolia.fido.uaf.metadata.MetadataStatement;
import com.alnolia.fido.uaf.util.Base64URLHelper;
import com.alnolia.fido.uaf.util.DSCertPathValidator;
import com.google.android.gms.internal.measurement.c3_2;

import com.alnolia.fido.uaf.application.GJson;

public class AuthenticatorRegistrationAssertion implements UAFObject{

	private String assertionScheme;
	private String assertion;
	private DisplayPNGCharacteristicsDescriptor[] tcDisplayPNGCharacteristics;
	private Extension[] exts;
	private transient byte[] fchHash;

	private transient RegAssertion regAssertion;

	private final int assertionMaxSize = 4096;
	private final int highRegCounter = 0x70000000;

	public AuthenticatorRegistrationAssertion() {
	}

	private boolean checkFCHash(byte[] reg_hash, byte[] arg_hash) {
		if(reg_hash.length != arg_hash.length)
			return false;
		for(int i = 0 ; i < reg_hash.length ; i++) {
			if(reg_hash[i] != arg_hash[i])
				return false;
		}
		return true;
	}

	@Override
	public void fromJSON(String uafObject) {
		final AuthenticatorRegistrationAssertion wrapper = (AuthenticatorRegistrationAssertion) GJson.gson.fromJson(uafObject, getClass());

		assertionScheme = wrapper.getAssertionScheme();
		assertion = wrapper.getAssertion();

		tcDisplayPNGCharacteristics = wrapper.getTcDisplayPNGCharacteristics();

		exts = wrapper.getExtensions();
	}

	/**
	 * This method returns the AAID of the parsed registration assertion as a string.
	 *
	 * @return String of aaid
	 */
	public String getAAID() {
		String aaid = new String( regAssertion.getAAID() );
		
		return aaid;
	}

	public String getAssertion() {
		return assertion;
	}
	
	/**
	 * Read and return the value of assertionScheme.
	 * @return the assertionScheme
	 */
	public String getAssertionScheme() {
		return assertionScheme;
	}

	/**
	 * This method returns two-dimensional byte array of attestation certificates.
	 * @return two-dimensional byte array of attestation certificates
	 */
	public byte[][] getAttCerts() {
		return regAssertion.getCertificates();
	}
	
	/**
	 * This method returns JSon string of AttestationCertificateChain
	 * 
	 * @return JSON string of AttestationCertificateChain
	 */
	public String getAttestationCertificateChain() {
		byte[][] attCerts = regAssertion.getCertificates();
		
		if( attCerts != null ) {
			AttestationCertificateChain acc = new AttestationCertificateChain(attCerts);
			return acc.toJSON();
		} else {
			return null;
		}
	}
	
	/**
	 * This method returns attestation type
	 * @return attestation type as short value
	 */
	public short getAttestationType() {
		return regAssertion.getAttestationType();
	}

	/**
	 * This method returns the authenticatorVersion as a string.
	 *
	 * @return String value of authenticatorVersion
	 */
	public String getAuthenticatorVersion() {
		Short authenticatorVersion = regAssertion.getAuthenticatorVersion();

		return String.valueOf( authenticatorVersion );
	}

	public Extension[] getExtensions() {
		return exts;
	}
	
	/**
	 * This method makes Base64URL encoded string value(Key ID) from its byte array value.
	 *
	 * @return Base64URL encoded string value of Key ID
	 */
	public String getKeyID() {
		return Base64URLHelper.encodeToString( regAssertion.getKeyId() );
	}

	/**
	 * This method makes Base64URL encoded string value(public key) from its byte array value.
	 *
	 * @return Base64URL encoded string value of public key
	 */
	public String getPublicKey() {
		return Base64URLHelper.encodeToString( regAssertion.getPublicKey() );
	}

	/**
	 * This method returns short value of public key algorithm and encoding.
	 *
	 * @return public key algorithm and encoding
	 */
	public short getPublicKeyAlgAndEncoding() {
		return regAssertion.getPublicKeyAlgAndEncoding();
	}
	
	/**
	 * This method returns integer value of Registration Counter
	 * @return Registration Counter
	 */
	public int getRegCounter() {
		return regAssertion.getRegCounter();
	}
	
	/**
	 * This method returns integer value of Sign Counter
	 * @return Sign Counter
	 */
	public int getSignCounter() {
		return regAssertion.getSignCounter();
	}

	/**
	 * This method returns short value of signature algorithm and encoding.
	 *
	 * @return signature algorithm and encoding
	 */
	public short getSignatureAlgAndEncoding() {
		return regAssertion.getSignatureAlgAndEncoding();
	}

	/**
	 * Read and return the tcDisplayPNGCharacteristics of DisplayPNGCharacteristicsDescriptor.
	 *
	 * @return the tcDisplayPNGCharacteristics
	 */
	public DisplayPNGCharacteristicsDescriptor[] getTcDisplayPNGCharacteristics() {
		return tcDisplayPNGCharacteristics;
	}
	
	/**
	 * This method returns JSon string of DisplayPNGCharacteristicsDescriptor
	 * 
	 * @return JSON string of DisplayPNGCharacteristicsDescriptor
	 */
	public String getTcDisplayPNGJSON() {
		if( this.tcDisplayPNGCharacteristics == null )
			return null;
		
		DisplayPNGCharacteristicsDescriptors descs = new DisplayPNGCharacteristicsDescriptors();
		descs.setDisplayPNGCharacteristicsDescriptors(tcDisplayPNGCharacteristics);
		
		return descs.toJSON();
	}
	
	/**
	 * This method parses base64URL TLV String
	 * 
	 * @return boolean 
	 */
	public boolean parseTLV() {
		try {
			byte[] rawAssertion = Base64URLHelper.decode(assertion);
			regAssertion = new RegAssertionDecoder().decode(rawAssertion);
		} catch (Exception e) {
			return false;
		}
		
		return true; 
	}
	
	/**
	 * Set the value of assertion.
	 * @param assertion the assertion to set
	 */
	public void setAssertion(String assertion) {
		this.assertion = assertion;
	}
	
	/**
	 * Set the value of assertionScheme.
	 * @param assertionScheme the assertionScheme to set
	 */
	public void setAssertionScheme(String assertionScheme) {
		this.assertionScheme = assertionScheme;
	}
	
	public void setExtensions(Extension[] exts) {
		this.exts = exts;
	}

	public void setFCHHash(byte[] fchHash) {
		this.fchHash = fchHash;
	}
	
	/**
	 * Set the value of tcDisplayPNGCharacteristics.
	 * @param tcDisplayPNGCharacteristics the tcDisplayPNGCharacteristics to set
	 */
	public void setTcDisplayPNGCharacteristics(DisplayPNGCharacteristicsDescriptor[] tcDisplayPNGCharacteristics) {
		this.tcDisplayPNGCharacteristics = tcDisplayPNGCharacteristics;
	}

	@Override
	public String toJSON() {
		return GJson.gson.toJson(this);
	}

	@Override
	public void validate() throws InvalidException {
		c3_2 validator = new c3_2(11, getClass().getName() );
		validator.c = assertionScheme;
		validator.x();
		validator.t();
		
		Object scheme = validator.c;
		if(scheme instanceof String && !scheme.equals("UAFV1TLV")) {
			throw new InvalidException(-12, (String) validator.b);
		}
		
		validator.c = assertion;
		validator.x();
		validator.t();
		validator.q(assertionMaxSize);
	}

	public boolean verify( MetadataStatement metaStmt, boolean signCounterCheck )
			throws UAFException {

		String im_aaid = getAAID();
		
		if (!assertionScheme.equals(metaStmt.getAssertionScheme())) {
			throw new UAFException(1496, "AssertionScheme is different");
		}

		if (!im_aaid.equalsIgnoreCase(metaStmt.getAaid())) {
			throw new UAFException( 1480, "No MetadataStatement found" );
		}

		if( !checkFCHash( regAssertion.getFinalChallenge(), fchHash ) ) {
			throw new UAFException( 1496, "FinalChallenge mismatched" );
		}

		if( regAssertion.getAuthenticatorVersion() < metaStmt.getAuthenticatorVersion() ) {
			throw new UAFException( 1496, "Authenticator version too low" );
		}

		if( (int) regAssertion.getRegCounter() > highRegCounter ) {
			throw new UAFException( 1496, "Registration Counter too high" );
		}

		if( signCounterCheck && getAttestationType() == 15879 ) {
			String[]	attCerts = metaStmt.getAttestationRootCertificates();
			
			if( !verifyCertChain( regAssertion.getCertificates(), attCerts) ) {
					throw new UAFException( 1496, "Certificate path validation failed" );
			}
		}

		if( !verifySignature() ) {
			throw new UAFException( 1496, "Signature verification failed" );
		}

		return true;
	}

	/**
	 * This method verifies certificate path of given client certificate and certificates from metadataStatement
	 *
	 * @param arg_cert_chain - DER encoded two-dimensional byte array of certificates from the client
	 * @param arg_attCerts     - string array of attestation root certificates from the metadata statement
	 * @return boolean verification result
	 */
	public boolean verifyCertChain( byte[][] arg_cert_chain, String[] arg_attCerts ) throws UAFException {
		boolean bRet = false;

		DSCertPathValidator	certPathValidator = new DSCertPathValidator();

		try {
			bRet = certPathValidator.validate(arg_attCerts, arg_cert_chain);
		} catch (AuthException e) {
			throw new UAFException( 1496, "Certificate path validation failed" );
		}

		return bRet;
	}
	
	/**
	 * This method verifies signature of the parsed registration assertion
	 * @return boolean verification result
	 */
	public boolean verifySignature() throws UAFException {
		boolean ret = false;
		
		try {
			ret = SignatureVerifier.verifySignature(regAssertion);
		} catch (AuthException e) {
			throw new UAFException( 1496, "Signature verification failed" );			
		}
		
		return ret;
	}
}
