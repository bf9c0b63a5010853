package com.alnolia.fidocombo.authenticator.common.uaf.metadata;

import com.google.gson.JsonSyntaxException;

import qc.k_2;
import qc.l_2;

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

	public static Version fromJSON(String jsonText) throws Exception {
		l_2 builder = new l_2();
		builder.j = true;
		k_2 gson = builder.a();
		try {
			return (Version) gson.b(Version.class, jsonText);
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
		l_2 builder = new l_2();
		builder.j = true;
		k_2 gson = builder.a();

		return gson.h(this);
	}

	@Override
	public String toString() {
		return "Version [major=" + major + ", minor=" + minor + "]";
	}
	

}
