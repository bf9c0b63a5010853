/*
 * Holds the input of an ASM authenticate call: app ID, final challenge, key IDs and transactions.
 * It converts to and from JSON with Gson. The getters return the stored arrays themselves.
 */
package com.alnolia.fidocombo.fidoclient.asm.auth;

import com.alnolia.fido.uaf.protocol.Transaction;
import com.alnolia.fidocombo.fidoclient.util.JsonUtil;

import com.google.gson.Gson;

import com.google.gson.GsonBuilder;

public class AuthenticateIn implements JsonUtil
{
	private String  appID;
	private String  finalChallenge;
	private String[] keyIDs;
	private Transaction[] transaction;

	public String getAppID()
	{
		return appID;
	}

	public String getFinalChallenge()
	{
		return finalChallenge;
	}

	public String[] getKeyIDs()
	{
		return keyIDs;
	}

	public Transaction[] getTransaction()
	{
		return transaction;
	}

	public void setAppID(String appID)
	{
		this.appID = appID;
	}

	public void setFinalChallenge(String finalChallenge)
	{
		this.finalChallenge = finalChallenge;
	}

	public void setKeyIDs(String[] keyIDs)
	{
		this.keyIDs = keyIDs;
	}

	public void setTransaction(Transaction[] transaction)
	{
		this.transaction = transaction;
	}

	@Override
	public String toJSON()
	{
		 // Gson's default settings leave null fields out of the output.
		 return new GsonBuilder().create().toJson(this);
	}

	@Override
	public void fromJSON(String json)
	{
		// Parses into a temporary object of the runtime class and then copies all four fields into
		// this instance. Fields missing from the JSON become null.
		AuthenticateIn authenticateIn = (AuthenticateIn) new Gson().fromJson(json, this.getClass());

		this.appID = authenticateIn.getAppID();
		this.keyIDs = authenticateIn.getKeyIDs();
		this.finalChallenge = authenticateIn.getFinalChallenge();
		this.transaction = authenticateIn.getTransaction();
	}

}
