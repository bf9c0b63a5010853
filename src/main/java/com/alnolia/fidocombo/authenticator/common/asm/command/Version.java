/*
 * Holds a major and a minor version number as shorts and converts them to and from JSON with Gson;
 * both numbers default to 0.
 */
package com.alnolia.fidocombo.authenticator.common.asm.command;

import com.google.gson.JsonSyntaxException;

import util.PathUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class Version {
	private short major;

	private short minor;
	
	/**
	 * Gson uses this constructor in fromJSON, so a JSON object that lacks major or minor leaves
	 * that number at 0.
	 */
	public Version(){
		
	}
	
	public Version(short major, short minor){
		this.major = major;
		this.minor = minor;
	}
	
	public static Version fromJSON(String s) throws Exception {
		Gson parser = new Gson();
		try {
				Version  o = (Version) parser.fromJson(s, Version.class);
				return o;
		}catch (JsonSyntaxException e) {
			throw new Exception("JSON 문자열에 오류가 있음");
		}
	}

	
	public short getMajor(){
		return major;
	}
	
	public short getMinor(){
		return minor;
	}
	
	public void setMajor(short major) {
		this.major = major;
	}
	
	public void setMinor(short minor) {
		this.minor = minor;
	}
	public String toJSON() {
		return new GsonBuilder().create().toJson(this);
	}

	public String toJSONPrettyFormat() {
		GsonBuilder builder = new GsonBuilder();
		builder.setPrettyPrinting();
		return builder.create().toJson(this);
	}

	@Override
  public String toString() {
		// For example, new Version((short) 1, (short) 0) prints as Version [major=1, minor=0].
		return "Version ["
    	+"major="+ this.major+ ", "
    	+"minor="+ this.minor+"]";
  			
	}
}
