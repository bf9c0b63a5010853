/*
 * Holds the arguments of an authenticate call: an appID, a keyIDs array, a final challenge string
 * and an array of Transaction entries. AuthenticateRequest nests it as args, and Gson maps it to
 * and from JSON by field name.
 */
package com.alnolia.fidocombo.authenticator.common.asm.command;

import com.google.gson.JsonSyntaxException;

import util.PathUtil;

import java.util.Arrays;

import com.google.gson.GsonBuilder;
import com.google.gson.Gson;

@SuppressWarnings("unused")
public class AuthenticateIn {

	private String appID;
	private String[] keyIDs;
	private String finalChallenge;
	/**
	 * Serialized under the singular key transaction, even though it holds an array.
	 */
	private Transaction[] transaction;

	/**
	 * Missing fields stay null, so callers must check keyIDs and transaction before indexing them.
	 * Malformed JSON becomes a plain checked Exception.
	 */
	public static AuthenticateIn fromJSON(String jsonString) throws Exception {
		AuthenticateIn fromJson;
		Gson jsonMapper = new Gson();
		try {
			fromJson = jsonMapper.fromJson(jsonString, AuthenticateIn.class);
		} catch (JsonSyntaxException e) {
			throw new Exception("JSON 문자열에 오류가 있음");
		}
		return fromJson;
	}

	public String getAppID() {
		return appID;
	}

	public String getFinalChallenge() {
		return finalChallenge;
	}

	public String[] getKeyIDs() {
		return keyIDs;
	}

	public Transaction[] getTransaction() {
		return transaction;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public void setFinalChallenge(String finalChallenge) {
		this.finalChallenge = finalChallenge;
	}

	public void setKeyIDs(String[] keyIDs) {
		this.keyIDs = keyIDs;
	}

	public void setTransaction(Transaction[] transaction) {
		this.transaction = transaction;
	}

	/**
	 * Unset arrays and strings are omitted from the output instead of being written as null.
	 */
	public String toJSON() {
		return new GsonBuilder().create().toJson(this);
	}

	public String toJSONPrettyFormat() {
		GsonBuilder jsonBuilder = new GsonBuilder();
		jsonBuilder.setPrettyPrinting();
		return jsonBuilder.create().toJson(this);
	}

	@Override
	public String toString() {
		return "AuthenticateIn [appID=" + appID + ", keyIDs="
				+ Arrays.toString(keyIDs) + ", finalChallenge="
				+ finalChallenge + ", transaction="
				+ Arrays.toString(transaction) + "]";
	}

}
