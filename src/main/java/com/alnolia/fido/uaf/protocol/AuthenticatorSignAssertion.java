package com.alnolia.fido.uaf.protocol;

import com.alnolia.fido.uaf.auth.assertion.AuthAssertion;
import com.alnolia.fido.uaf.auth.assertion.AuthAssertionDecoder;
import com.alnolia.fido.uaf.auth.common.AuthException;
import com.alnolia.fido.uaf.auth.crypto.SignatureVerifier;
import com.alnolia.fido.uaf.exception.InvalidException;
import com.alnolia.fido.uaf.exception.UAFException;
import com.alnolia.fido.uaf.metadata.MetadataStatement;
import com.alnolia.fido.uaf.util.Base64URLHelper;
import com.google.android.gms.internal.measurement.c3_2;

import com.alnolia.fido.uaf.application.GJson;

public class AuthenticatorSignAssertion implements UAFObject {
	private String assertionScheme;
	private String assertion;
	private Extension[] exts;
	private transient byte[] fchHash;
	private transient short signAlgorithm;
	private transient short publicKeyFormat;
	private transient byte[] publicKey;
	private transient byte[][] cachedTRHashList;

	private AuthAssertion authAssertion;

	private final int assertionMaxSize = 4096;
	private final String assertionSchemeName = "UAFV1TLV";

	public AuthenticatorSignAssertion() {
	}

	private boolean checkHash(byte[] reg_hash, byte[] arg_hash) {
		if(reg_hash.length != arg_hash.length)
			return false;
		for(int i = 0 ; i < reg_hash.length ; i++) {
			if(reg_hash[i] != arg_hash[i])
				return false;
		}
		return true;
	}
	
	/**
	 * This method compares the hash value of Transaction Content
	 * @param arg_trmHash server TRHash List
	 * @param trHash hash value of Transaction Content
	 * @return boolean
	 */
	private boolean checkTRHash( byte[][] arg_trmHash, byte[] trHash )
	{
		for( int i=0; i < arg_trmHash.length; i++ )
		{
			if( checkHash( arg_trmHash[i], trHash ) )
				return true;
		}
		
		return false;
	}

	@Override
	public void fromJSON(String uafObject) {
		final AuthenticatorSignAssertion wrapper = (AuthenticatorSignAssertion) GJson.gson.fromJson(uafObject, getClass());

		assertionScheme = wrapper.getAssertionScheme();
		assertion = wrapper.getAssertion();
		
		exts = wrapper.getExtensions();
	}

	/**
	 * This method returns the AAID of the parsed authentication assertion as a string.
	 *
	 * @return String of aaid
	 */
	public String getAAID() {
		String aaid = new String( authAssertion.getAAID() );
		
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
	 * This method returns the authenticatorVersion as a string.
	 *
	 * @return String value of authenticatorVersion
	 */
	public String getAuthenticatorVersion() {
		Short authenticatorVersion = authAssertion.getAuthenticatorVersion();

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
		return Base64URLHelper.encodeToString( authAssertion.getKeyId() );
	}

	/**
	 * This method returns integer value of Sign Counter
	 * @return Sign Counter
	 */
	public int getSignCounter() {
		return authAssertion.getSignCounter();
	}
	
	/**
	 * This method returns short value of signature algorithm and encoding.
	 *
	 * @return signature algorithm and encoding
	 */
	public short getSignatureAlgAndEncoding() {
		return authAssertion.getSignatureAlgAndEncoding();
	}

	/**
	 * This method parses base64URL TLV String
	 * 
	 * @return boolean 
	 */
	public boolean parseTLV() {
		try {
			byte[] rawAssertion = Base64URLHelper.decode(assertion);
			authAssertion = new AuthAssertionDecoder().decode(rawAssertion);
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
	 * Set the value of publicKey of authenticator.
	 * @param publicKey the public key of authenticator to set
	 */
	public void setPublicKey(String publicKey) {
		this.publicKey = Base64URLHelper.decode(publicKey);
	}
	
	/**
	 * Set the value of public key format.
	 * @param pubKeyFormat the public key format to set
	 */
	public void setPublicKeyFormat(short pubKeyFormat) {
		this.publicKeyFormat = pubKeyFormat;
	}
	
	/**
	 * Set the value of signAlgorithm.
	 * @param signAlgorithm the signAlgorithm to set
	 */
	public void setSignAlgorithm(short signAlgorithm) {
		this.signAlgorithm = signAlgorithm;
	}
	
	public void setTRHash( byte[][] arg_trmHash ) {
		this.cachedTRHashList = arg_trmHash;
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
		if(scheme instanceof String && !scheme.equals(assertionSchemeName)) {
			throw new InvalidException(-12, (String) validator.b);
		}

		validator.c = assertion;
		validator.x();
		validator.t();
		validator.q(assertionMaxSize);
	}
	
	public boolean verify( MetadataStatement metaStmt )
			throws UAFException {
		String im_aaid = getAAID();
		
		if (!assertionScheme.equals(metaStmt.getAssertionScheme())) {
			throw new UAFException(1496, "AssertionScheme is different");
		}
		
		if (!im_aaid.equalsIgnoreCase(metaStmt.getAaid())) {
			throw new UAFException( 1480, "No MetadataStatement found" );
		}
		
		if( !checkHash( authAssertion.getFinalChallenge(), fchHash ) ) {
			throw new UAFException( 1496, "FinalChallenge mismatched" );
		}
		
		if( metaStmt.getAuthenticatorVersion() > (short) authAssertion.getAuthenticatorVersion() ) {
			throw new UAFException( 1496, "Authenticator version too low" );
		}

		if( authAssertion.getAuthenticationMode() == 2 ) {
			// the transaction content hash must match one of the cached hashes
			byte[] trHash = authAssertion.getTrContentHash();
			
			if( !checkTRHash( this.cachedTRHashList, trHash ) ) {
				throw new UAFException( 1496, "Transaction verification failed" );				
			}
		}
		
		try {
			if( !SignatureVerifier.verifySignature( authAssertion, this.publicKey, this.publicKeyFormat, this.signAlgorithm ) ) {
				throw new UAFException( 1496, "Signature verification failed" );	
			}
		} catch (AuthException e) {
			throw new UAFException( 1496, "Signature verification failed" );	
		}

		return true;
	}
}
