/*
 * Holds transaction content for display, kept base64url-encoded in content, with a content type
 * such as the text/plain or image/png constants and optional PNG characteristics. The text and
 * image setters encode, and the matching getters decode. getContentHash hashes the encoded text
 * while getDecodedContentHash hashes the decoded bytes, so the two give different digests for the
 * same content.
 */
package com.alnolia.fido.uaf.protocol;

import com.alnolia.fido.uaf.auth.common.AuthException;
import com.alnolia.fido.uaf.auth.crypto.CryptoHelper;
import com.alnolia.fido.uaf.metadata.DisplayPNGCharacteristicsDescriptor;
import com.alnolia.fido.uaf.util.Base64URLHelper;

import com.alnolia.fido.uaf.application.GJson;

public class Transaction implements UAFObject
{
	public final static String text = "text/plain";
	public final static String image = "image/png";
	
	private String contentType;
	private String content;
	private DisplayPNGCharacteristicsDescriptor tcDisplayPNGCharacteristics;
	
	@Override
	public void fromJSON(String str)
	{
		Transaction tempTransaction = (Transaction) GJson.gson.fromJson(str, Transaction.class);
		this.setContentType(tempTransaction.getContentType());
		// Copies content as stored, still base64url-encoded.
		this.content = tempTransaction.getContent();
		this.setTcDisplayPNGCharacteristics(tempTransaction.getTcDisplayPNGCharacteristics());
	}
	
	public String getContent()
	{
		return content;
	}
	
	/**
	 * Hashes the stored base64url string's bytes in the default charset; returns null if hashing
	 * throws AuthException.
	 */
	public byte[] getContentHash()
	{
		byte [] result = null;
		
		try {
			result = CryptoHelper.hashWithSHA256(content.getBytes());
		} catch (AuthException e) {
			e.printStackTrace();
		}

		return result;
	}
	
	public String getContentType()
	{
		return contentType;
	}
	
	/**
	 * Decodes content first, so this digest covers the raw text or image bytes.
	 */
	public byte[] getDecodedContentHash()
	{
		byte [] result = null;
		
		try {
			result = CryptoHelper.hashWithSHA256(Base64URLHelper.decode(content));
		} catch (AuthException e) {
			e.printStackTrace();
		}

		return result;
	}
	
	public byte[] getImageContent()
	{
		return (Base64URLHelper.decode(content));
	}
	
	public DisplayPNGCharacteristicsDescriptor getTcDisplayPNGCharacteristics()
	{
		return tcDisplayPNGCharacteristics;
	}
	
	public String getTextContent()
	{
		// Uses the platform default charset, the same one setTextContent encodes with.
		return new String(Base64URLHelper.decode(content));
	}
	
	public void setContentType(String contentType)
	{
		this.contentType = contentType;
	}
	
	public void setImageContent(byte[] content)
	{
		this.content = Base64URLHelper.encodeToString(content);
	}
	
	public void setTcDisplayPNGCharacteristics(DisplayPNGCharacteristicsDescriptor tcDisplayPNGCharacteristics)
	{
		this.tcDisplayPNGCharacteristics = tcDisplayPNGCharacteristics;
	}
	
	public void setTextContent(String name)
	{
		this.content = Base64URLHelper.encodeToString(name.getBytes());
	}
	
	@Override
	public String toJSON()
	{
		return GJson.gson.toJson(this);
	}

	/**
	 * Performs no checks, so any content type or content passes.
	 */
	@Override
	public void validate() {
	}
}
