/*
 * Checks validate() on UAF protocol messages, both parsed from JSON and filled in by hand. A valid
 * message passes. A broken one must throw InvalidException, whose errorCode invalidCode() returns;
 * an unsupported protocol version instead throws a UAFException carrying a status code. Each case
 * starts from a valid message and changes one field, so the code it gets belongs to that field.
 */
package com.alnolia.fido.uaf.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.alnolia.fido.uaf.exception.InvalidException;
import com.alnolia.fido.uaf.exception.UAFException;

import org.junit.Test;

/**
 * validate() accepts a well-formed message and refuses one with a bad field.
 */
public class MessageValidationTest {

	/**
	 * A one-element JSON array holding an Auth request; the challenge is inserted by String.format
	 * as-is, with no JSON escaping.
	 */
	private static final String AUTH_REQUEST = "[{\"header\":{\"upv\":{\"major\":1,\"minor\":0},\"op\":\"Auth\","
			+ "\"appID\":\"https://rp.example/facets\",\"serverData\":\"sd\"},"
			+ "\"challenge\":\"%s\",\"policy\":{\"accepted\":[[{\"aaid\":[\"0043#0001\"]}]]}}]";

	private static AuthenticationRequest authRequest(String challenge) {
		AuthenticationRequest req = new AuthenticationRequest();
		req.fromJSON(String.format(AUTH_REQUEST, challenge));
		return req;
	}

	/**
	 * Returns the code of an InvalidException. Any other UAFException propagates to the test, and
	 * a message that validates fails it; the return after fail() is never reached, because fail
	 * throws.
	 */
	private static int invalidCode(UAFObject message) throws UAFException {
		try {
			message.validate();
		} catch (InvalidException e) {
			return e.errorCode;
		}
		fail("validate() accepted " + message.getClass().getSimpleName());
		return 0;
	}

	@Test
	public void authenticationRequestFromJson() throws Exception {
		authRequest("QXJndW1lbnRfY2hhbGxlbmdl").validate();

		// too short, too long, missing
		assertEquals(-12, invalidCode(authRequest("abc")));
		// new String(new char[65]) is 65 NUL characters, and replace turns them into 65 'A's.
		assertEquals(-12, invalidCode(authRequest(new String(new char[65]).replace('\0', 'A'))));
		AuthenticationRequest noPolicy = authRequest("QXJndW1lbnRfY2hhbGxlbmdl");
		noPolicy.setPolicy(null);
		assertEquals(-10, invalidCode(noPolicy));
	}

	@Test
	public void unsupportedVersionIsRefused() throws Exception {
		AuthenticationRequest req = authRequest("QXJndW1lbnRfY2hhbGxlbmdl");
		req.getHeader().setVersion(new Version(1, 1));
		try {
			req.validate();
			fail("version 1.1 accepted");
		} catch (UAFException e) {
			// Version 1.1 fails with statusCode 4 on the UAFException, not with an
			// InvalidException error code.
			assertEquals(4, e.statusCode);
		}
	}

	@Test
	public void builtMessagesWithBadFields() throws Exception {
		DeregisterAuthenticator dereg = new DeregisterAuthenticator();
		dereg.aaid = "0043#0001";
		dereg.keyID = "AAECAwQFBgcICQoLDA0ODxAREhMUFRYXGBkaGxwdHh8";
		dereg.validate();
		// Replacing # with - makes the AAID malformed and gives -12; the empty string gives a
		// different code, -11.
		dereg.aaid = "0043-0001";
		assertEquals(-12, invalidCode(dereg));
		dereg.aaid = "";
		assertEquals(-11, invalidCode(dereg));

		FinalChallengeParams fcp = new FinalChallengeParams();
		fcp.setAppID("https://rp.example/facets");
		fcp.setChallenge("QXJndW1lbnRfY2hhbGxlbmdl");
		fcp.setChannelBinding(new ChannelBinding());
		fcp.setFacetID("android:apk-key-hash:abc");
		fcp.validate();
		fcp.setFacetID(null);
		// Without a facet ID the challenge parameters fail with -10, the same code the missing
		// policy gave above.
		assertEquals(-10, invalidCode(fcp));
	}
}
