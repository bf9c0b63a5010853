/*
 * Holds a major and minor version pair as two shorts and converts it to and from JSON, building a
 * new lenient Gson instance on each call.
 */
package com.alnolia.fidocombo.authenticator.common.uaf.metadata;

import com.google.gson.JsonSyntaxException;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class Version {
	private short major;
	private short minor;

	public Version() {
	}

	public Version(short major, short minor) {
		super();
		this.major = major;
		this.minor = minor;
	}

	/**
	 * Parses the text into a Version with Gson; a JSON syntax error is rethrown as a plain
	 * Exception with a fixed message, and the original cause is not attached.
	 */
	public static Version fromJSON(String jsonText) throws Exception {
		GsonBuilder builder = new GsonBuilder();
		builder.setLenient();
		Gson gson = builder.create();
		try {
			return (Version) gson.fromJson(jsonText, Version.class);
		} catch (JsonSyntaxException e) {
			throw new Exception("JSON 문자열에 오류가 있음");
		}
	}

	public short getMajor() {
		return major;
	}

	public short getMinor() {
		return minor;
	}

	public void setMajor(short major) {
		this.major = major;
	}

	public void setMinor(short minor) {
		this.minor = minor;
	}

	public String toJSON()
	{
		GsonBuilder builder = new GsonBuilder();
		builder.setLenient();
		Gson gson = builder.create();

		return gson.toJson(this);
	}

	@Override
	public String toString() {
		return "Version [major=" + major + ", minor=" + minor + "]";
	}
	

}
