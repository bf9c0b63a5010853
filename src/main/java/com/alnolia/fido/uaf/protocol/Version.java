/*
 * Holds a protocol version as two nullable Shorts that default to 1.0, and reads or writes them as
 * JSON through a lenient Gson instance built anew on each call.
 */
package com.alnolia.fido.uaf.protocol;

import com.alnolia.fido.uaf.exception.UAFException;

import com.google.gson.GsonBuilder;

/**
 * <p>
 * Version of related message
 * </p>
 * 
 */
public class Version implements UAFObject {

	private Short major;
	private Short minor;

	public Version() {
		this.major = 1;
		this.minor = 0;
	}

	/**
	 * Each value is narrowed to short, so 65537 is stored as 1.
	 */
	public Version(int major, int minor) {
		this.major = (short) major;
		this.minor = (short) minor;
	}

	public static boolean isValid(Version obj) {

		return 	obj.major == 1 &&
				obj.minor == 0;
	}

	/**
	 * Overloads rather than overrides Object.equals, so collections never call it; it compares the
	 * unboxed numbers.
	 */
	public boolean equals(Version ver) {
		if( this.major != ver.getMajor() ) {
			return false;
		} else {
			if( this.minor != ver.getMinor() ) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void fromJSON(String json) {

		GsonBuilder jsonConfig = new GsonBuilder();
		jsonConfig.setLenient();

		Version val = jsonConfig.create().fromJson(json, getClass());
		this.major = val.getMajor();
		this.minor = val.getMinor();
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

	@Override
	public String toJSON() {

		GsonBuilder jsonConfig = new GsonBuilder();
		jsonConfig.setLenient();

		return jsonConfig.create().toJson(this);
	}

	@Override
	public void validate() throws UAFException {

		if (major == null || minor == null) {
			throw new UAFException(4);
		}
		// A missing field and any version other than 1.0 raise the same error code 4.
		if (major != 1 || minor != 0) {
			throw new UAFException(4);
		}
	}
}
