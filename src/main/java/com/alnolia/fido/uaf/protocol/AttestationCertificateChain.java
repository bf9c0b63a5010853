/*
 * Carries an attestation certificate chain as base64url strings. The constructor encodes each DER
 * byte array and toBytes decodes them back in the same order, while toJSON and fromJSON convert
 * through the shared Gson instance.
 */
package com.alnolia.fido.uaf.protocol;

import com.alnolia.fido.uaf.util.Base64URLHelper;

import com.alnolia.fido.uaf.application.GJson;

public class AttestationCertificateChain {
	private String[] attCerts;

	public AttestationCertificateChain( byte[][] attCerts) {
		this.attCerts = new String[attCerts.length];
		for( int i = 0; i < attCerts.length; i++) {
			this.attCerts[i] = Base64URLHelper.encodeToString( attCerts[i]);
		}
	}

	
	/**
	 * Returns a new instance and leaves this one unchanged.
	 */
	public AttestationCertificateChain fromJSON( String json) {
		return (AttestationCertificateChain) GJson.gson.fromJson(json, AttestationCertificateChain.class);
	}

	public String[] getAttCerts() {
		return attCerts;
	}

	
	public byte[][] toBytes() {
		byte[][] DERs = new byte[this.attCerts.length][];
		for( int i = 0; i < this.attCerts.length; i++) {
			DERs[i] = Base64URLHelper.decode( this.attCerts[i]);
		}
		return DERs;
	}

	
	public String toJSON() {
		return GJson.gson.toJson(this);
	}

}
