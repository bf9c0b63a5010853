/*
 * Holds the aaid and keyID of one authenticator to deregister, converts them to and from JSON with
 * Gson, and checks them in validate before use.
 */
package com.alnolia.fido.uaf.protocol;

import com.alnolia.fido.uaf.exception.InvalidException;
import com.google.android.gms.internal.measurement.c3_2;

import com.alnolia.fido.uaf.application.GJson;

public class DeregisterAuthenticator  implements UAFObject{

	public String aaid;
	public String keyID;

	/**
	 * Limits handed to the validator's q and r calls in validate.
	 */
	private final int aaidMaxSize = 9;
	private final int keyIDMaxSize = 2048;
	private final int keyIDMinSize = 32;

	@Override
	public void validate() throws InvalidException {
		c3_2 validator = new c3_2(11, getClass().getName());
		validator.c = aaid;
		validator.x();
		validator.t();
		validator.q(aaidMaxSize);

		// AAID has the form "vendor#model", each part four bytes long
		String[] split = aaid.split("#");
		if( split == null || split.length != 2 )
			throw new InvalidException(-12, getClass().getName());

		if( split.length == 2 ) {
			// getBytes uses the platform default charset, so the four-byte rule counts encoded
			// bytes, not characters: "ABCD#12EF" passes, "ABC#12EF" fails, and a non-ASCII
			// character can take more than one byte.
			byte[] vendor = split[0].getBytes();
			if( vendor.length != 4 )
				throw new InvalidException(-12, getClass().getName());

			byte[] model = split[1].getBytes();
			if( model.length != 4 )
				throw new InvalidException(-12, getClass().getName());
		}

		validator.c = keyID;
		validator.x();
		validator.t();
		validator.q(keyIDMaxSize);
		validator.r(keyIDMinSize);
	}

	public DeregisterAuthenticator(){}

	@Override
	public void fromJSON(String message) {
		// Fields missing from the message come back null and replace any earlier value.
		final DeregisterAuthenticator wrapper = (DeregisterAuthenticator) GJson.gson.fromJson(message, getClass());

		aaid = wrapper.getAAID();

		keyID = wrapper.getKeyID();
	}

	public String getAAID() {
		return aaid;
	}

	public String getKeyID() {
		return keyID;
	}

	public void setAAID(final String id) {
		aaid = id;
	}

	public void setKeyID(final String keyID) {
		this.keyID = keyID;
	}

	@Override
	public String toJSON() {
		return GJson.gson.toJson(this);
	}
}
