/*
 * Tests the UAF client activity, MainActivity, from the app's side without a real ASM. The app
 * call CommonHelper.sendFidoRequest starts the client, and the test builds it with Robolectric.
 * The test answers each ASM Intent the client starts for a result and reads the outcome through
 * UafSession.getResponseData. setUp signs the app with a generated certificate whose SHA-1 hash
 * forms facetID, sets the Android ID, and makes the EC key pair and key ID that registerOut signs
 * with. Every run first goes through initAsm, which answers GetInfo and then one GetRegistrations
 * per reported authenticator, in that order, before the client acts on the UAF request.
 */
package com.alnolia.fidocombo.fidoclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.provider.Settings;
import android.util.Base64;

import com.alnolia.fido.uaf.application.ReturnUAFRequest;
import com.alnolia.fido.uaf.application.SendUAFResponse;
import com.alnolia.fido.uaf.auth.assertion.RegAssertion;
import com.alnolia.fido.uaf.auth.common.Tags;
import com.alnolia.fido.uaf.auth.crypto.CryptoHelper;
import com.alnolia.fido.uaf.processor.RegResp;
import com.alnolia.fido.uaf.protocol.AuthenticationRequest;
import com.alnolia.fido.uaf.protocol.DeregisterAuthenticator;
import com.alnolia.fido.uaf.protocol.DeregistrationRequest;
import com.alnolia.fido.uaf.protocol.MatchCriteria;
import com.alnolia.fido.uaf.protocol.Operation;
import com.alnolia.fido.uaf.protocol.OperationHeader;
import com.alnolia.fido.uaf.protocol.Policy;
import com.alnolia.fido.uaf.protocol.RegistrationRequest;
import com.alnolia.fido.uaf.protocol.Version;
import com.alnolia.fido.uaf.util.Base64URLHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.util.Date;

import app.ui.common.CommonHelper;
import fido.uaf.UafError;
import fido.uaf.UafSession;

/**
 * The app starts the UAF client with CommonHelper.sendFidoRequest; the test answers the client's
 * ASM intents the way ASMProcessorActivity does (RESULT_OK, "message" = ASM response JSON) and
 * signs as a software authenticator would; the client's result goes through
 * UafSession.getResponseData as the RP activities read it. The client's errors, the selector and
 * deregistration; UafEndToEndTest runs Reg and Auth with the app's own ASM.
 */
@RunWith(RobolectricTestRunner.class)
public class UafClientTest {

	/**
	 * The AAID that policy() names unless a test passes another, and the AAID written into the
	 * surrogate registration assertion.
	 */
	private static final String AAID = "0043#0001";

	/**
	 * Stands for the relying-party app: it calls sendFidoRequest, and its started-for-result
	 * Intents yield the client Intent.
	 */
	private Activity host;
	private String facetID;
	/**
	 * authKey signs the assertions registerOut builds; keyID, filled in setUp, is the key ID those
	 * assertions and the GetRegistrations replies report.
	 */
	private KeyPair authKey;
	private final byte[] keyID = new byte[32];

	@Before
	public void setUp() throws Exception {
		// the app's signing certificate gives its facet ID
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(1024);
		KeyPair signer = gen.generateKeyPair();
		X500Name name = new X500Name("CN=app");
		byte[] cert = new JcaX509v3CertificateBuilder(name, BigInteger.ONE, new Date(0), new Date(4102444800000L), name,
				signer.getPublic()).build(new JcaContentSignerBuilder("SHA256withRSA").build(signer.getPrivate())).getEncoded();
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg);
		// Replacing the package's signatures makes this generated certificate the one the app is
		// signed with.
		info.signatures = new Signature[] { new Signature(cert) };
		// facetID is derived from the same certificate: the prefix plus its SHA-1 digest in
		// unpadded, unwrapped Base64. Requests that use it as appID therefore match the caller,
		// while the foreign hash in the first test gives error 7.
		facetID = "android:apk-key-hash:"
				+ Base64.encodeToString(MessageDigest.getInstance("SHA1").digest(cert), Base64.NO_PADDING | Base64.NO_WRAP);

		// every device has an Android ID (the registration context carries its hash)
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		// A plain Activity taken through setup, so that it can start activities for a result.
		host = Robolectric.buildActivity(Activity.class).setup().get();
		authKey = CryptoHelper.generateKeyPair((short) 2);
		// The key ID bytes run 1 to 32. This fixed value lets its Base64URL form be compared
		// across the replies and the client's requests.
		for (int i = 0; i < keyID.length; i++)
			keyID[i] = (byte) (i + 1);
	}

	// ---- the server's request, built with the UAF library

	private static OperationHeader header(Operation op, String appID) {
		// All requests share version 1.0 and the same serverData; only the operation and appID
		// vary.
		OperationHeader h = new OperationHeader();
		h.setVersion(new Version(1, 0));
		h.setOp(op);
		h.setAppID(appID);
		h.setServerData("server-data");
		return h;
	}

	private static Policy policy(String aaid) {
		MatchCriteria mc = new MatchCriteria();
		mc.addAAID(aaid);
		Policy p = new Policy();
		// The accepted array is a list of alternatives, each a list of criteria; here there is one
		// alternative holding one criterion that names the AAID.
		p.setAccepted(new MatchCriteria[][] { { mc } });
		return p;
	}

	private static String returnUAFRequest(String uafRequest) {
		// Wraps the UAF request in the server's ReturnUAFRequest form with status code 1200, which
		// is what sendFidoRequest is given.
		ReturnUAFRequest r = new ReturnUAFRequest();
		r.setStatusCode(1200);
		r.setUafRequest(uafRequest);
		return r.toJSON();
	}

	private String regRequest(String appID, String aaid) {
		// The challenge and username are fixed; appID and AAID are parameters, so a test can use a
		// foreign facet or an authenticator the ASM lacks.
		RegistrationRequest req = new RegistrationRequest();
		req.setHeader(header(Operation.Reg, appID));
		req.setChallenge("registration-challenge-01".getBytes());
		req.setUserName("cust@user1");
		req.setPolicy(policy(aaid));
		return req.toJSON();
	}

	/** A policy accepting either of two authenticators. */
	private String regRequestEither(String aaid1, String aaid2) {
		MatchCriteria mc1 = new MatchCriteria();
		mc1.addAAID(aaid1);
		MatchCriteria mc2 = new MatchCriteria();
		mc2.addAAID(aaid2);
		Policy p = new Policy();
		// The two criteria sit in separate alternatives, so an authenticator matching either one
		// qualifies; when GetInfo reports both, the client has two choices.
		p.setAccepted(new MatchCriteria[][] { { mc1 }, { mc2 } });
		RegistrationRequest req = new RegistrationRequest();
		req.setHeader(header(Operation.Reg, facetID));
		req.setChallenge("registration-challenge-02".getBytes());
		req.setUserName("cust@user1");
		req.setPolicy(p);
		return req.toJSON();
	}

	private String authRequest(String appID) {
		AuthenticationRequest req = new AuthenticationRequest();
		req.setHeader(header(Operation.Auth, appID));
		req.setChallenge("authentication-challenge-01".getBytes());
		req.setPolicy(policy(AAID));
		return req.toJSON();
	}

	// ---- the ASM side, answering as ASMProcessorActivity's handlers do

	private static Intent asmReply(String json) {
		// Only the "message" extra is set; answer passes it with RESULT_OK as the ASM's success
		// result.
		return new Intent().putExtra("message", json);
	}

	private static JsonObject request(Intent asmIntent) {
		// Reads the JSON the client put in an ASM request's "message" extra, for its requestType,
		// authenticatorIndex and args.
		return JsonParser.parseString(asmIntent.getStringExtra("message")).getAsJsonObject();
	}

	private static String authenticatorInfo(int index, String aaid, int userVerification) {
		// Only the index, AAID and userVerification vary per entry; the other fields are fixed for
		// a software authenticator using UAFV1TLV.
		return "{\"authenticatorIndex\":" + index + ",\"asmVersions\":[{\"major\":1,\"minor\":0}],\"isUserEnrolled\":true,"
				+ "\"hasSettings\":false,\"aaid\":\"" + aaid + "\",\"assertionScheme\":\"UAFV1TLV\","
				+ "\"authenticationAlgorithm\":2,\"attestationTypes\":[15880],\"userVerification\":" + userVerification + ","
				+ "\"keyProtection\":2,\"matcherProtection\":2,\"attachmentHint\":1,\"isSecondFactorOnly\":false,"
				+ "\"isRoamingAuthenticator\":false,\"supportedExtensionIDs\":[],\"tcDisplay\":0,"
				+ "\"title\":\"" + aaid + "\",\"description\":\"Software authenticator\"}";
	}

	/**
	 * The default GetInfo reply: a single authenticator, AAID at index 1.
	 */
	private static final String GET_INFO_OUT = "{\"statusCode\":0,\"responseData\":{\"Authenticators\":["
			+ authenticatorInfo(1, AAID, 2) + "]}}";

	/** Registrations the ASM reports for this caller: none, or the key registered under appID. */
	private String getRegistrationsOut(String appID) {
		// A null appID gives an empty appRegs array. Otherwise the array holds one entry with
		// keyID in Base64URL, so the client sees an existing registration under that appID.
		String regs = appID == null ? "" : "{\"appID\":\"" + appID + "\",\"keyIDs\":[\"" + Base64URLHelper.encodeToString(keyID) + "\"]}";
		return "{\"statusCode\":0,\"responseData\":{\"appRegs\":[" + regs + "]}}";
	}

	/** A surrogate registration assertion over the final challenge, as Auth_Register builds it. */
	private String registerOut(String finalChallenge) throws Exception {
		// The final-challenge field holds the SHA-256 of the exact string the client sent in the
		// Register args. The signature covers encode_KRD, which reads the other fields, so it is
		// set last.
		RegAssertion r = new RegAssertion();
		r.setAAID(AAID.getBytes());
		r.setAuthenticatorVersion((short) 1);
		r.setAuthenticationMode(Tags.Value_User_Explicitly_Verified);
		r.setSignatureAlgAndEncoding((short) 2);
		r.setPublicKeyAlgAndEncoding((short) 0x101);
		r.setFinalChallenge(CryptoHelper.hashWithSHA256(finalChallenge.getBytes()));
		r.setKeyId(keyID);
		r.setSignCounter(0);
		r.setRegCounter(0);
		r.setPublicKey(authKey.getPublic().getEncoded());
		r.setAttestationBasicFull(false);
		r.setSignature(sign(authKey.getPrivate(), r.encode_KRD()));
		// The encoded assertion is returned in Base64URL under statusCode 0, in the shape of a
		// Register response.
		return "{\"statusCode\":0,\"responseData\":{\"assertionScheme\":\"UAFV1TLV\",\"assertion\":\""
				+ Base64URLHelper.encodeToString(r.encode()) + "\"}}";
	}

	private static byte[] sign(PrivateKey key, byte[] data) throws Exception {
		// The Spongy Castle provider is passed directly, so it needs no registration;
		// SHA256withECDSA yields a DER-encoded ECDSA signature over the SHA-256 of the data.
		java.security.Signature s = java.security.Signature.getInstance("SHA256withECDSA", new org.spongycastle.jce.provider.BouncyCastleProvider());
		s.initSign(key);
		s.update(data);
		return s.sign();
	}

	// ---- driving the client

	/** Starts the client through the app's call; returns it waiting for its GetInfo reply. */
	private ActivityController<MainActivity> startClient(String uafRequest, int requestCode) {
		// sendFidoRequest must return 161, and the Intent it starts for a result on host must
		// target MainActivity.
		assertEquals(161, CommonHelper.sendFidoRequest(host, returnUAFRequest(uafRequest), requestCode));
		Intent clientIntent = shadowOf(host).getNextStartedActivityForResult().intent;
		assertEquals(MainActivity.class.getName(), clientIntent.getComponent().getClassName());
		ActivityController<MainActivity> client = Robolectric.buildActivity(MainActivity.class, clientIntent);
		// The calling package is set before setup, so it is already in place when the client's
		// create and resume run.
		shadowOf(client.get()).setCallingPackage(host.getPackageName());
		return client.setup();
	}

	/** The next ASM request the activity started, checked to be of the type given. */
	private static IntentForResult nextAsmRequest(Activity activity, String requestType) {
		// Each call consumes the next started-for-result Intent, so calls must follow the order in
		// which the client sends requests.
		IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.alnolia.fidocombo.authenticator.asm.api.ASMProcessorActivity", sent.intent.getComponent().getClassName());
		assertEquals(requestType, request(sent.intent).get("requestType").getAsString());
		return sent;
	}

	/**
	 * Returns the ASM's answer to the client under the request's code, the way Android does:
	 * result, then onResume.
	 */
	private static void answer(ActivityController<MainActivity> client, IntentForResult sent, String json) {
		// The client is paused, given the result, then resumed, the order the platform uses when a
		// started activity returns. Any work the client does on resume therefore runs after it has
		// the reply.
		client.pause();
		client.get().onActivityResult(sent.requestCode, Activity.RESULT_OK, asmReply(json));
		client.resume();
	}

	/** GetInfo and GetRegistrations, after which the client processes the UAF request. */
	private void initAsm(ActivityController<MainActivity> client, String registeredAppID) {
		initAsm(client, GET_INFO_OUT, registeredAppID);
	}

	private void initAsm(ActivityController<MainActivity> client, String getInfoOut, String registeredAppID) {
		answer(client, nextAsmRequest(client.get(), "GetInfo"), getInfoOut);
		// The test expects one GetRegistrations per authenticator in the GetInfo reply and counts
		// them from the same JSON it sent. A different count would leave requests unanswered or
		// make nextAsmRequest find the wrong type.
		int authenticators = JsonParser.parseString(getInfoOut).getAsJsonObject().getAsJsonObject("responseData")
				.getAsJsonArray("Authenticators").size();
		for (int i = 0; i < authenticators; i++) {
			IntentForResult getRegs = nextAsmRequest(client.get(), "GetRegistrations");
			// the key is registered with the first authenticator only
			boolean first = request(getRegs.intent).get("authenticatorIndex").getAsInt() == 1;
			// Index 1 reports registeredAppID, where null means no registration; every other index
			// reports none.
			answer(client, getRegs, getRegistrationsOut(first ? registeredAppID : null));
		}
	}

	/** The client's result as the RP activity reads it (null on error, see UafSession.error). */
	private String rpResult(MainActivity client, int requestCode) {
		// The client must have finished. Its result Intent is read through the app-wide UafSession
		// singleton under the same request code the app used.
		assertTrue(client.isFinishing());
		return UafSession.getInstance().getResponseData(host, requestCode, shadowOf(client).getResultIntent());
	}

	@Test
	public void untrustedFacetAndUnmatchedPolicyReturnTheClientErrorCode() throws Exception {
		// another app's facet as appID: 7 (UNTRUSTED_FACET_ID)
		ActivityController<MainActivity> client = startClient(regRequest("android:apk-key-hash:AAAAAAAAAAAAAAAAAAAAAAAAAAA", AAID), 176);
		initAsm(client, null);
		// Each error case gives a null response, and the session's error then holds the code.
		assertNull(rpResult(client.get(), 176));
		assertEquals(7, ((UafError) UafSession.getInstance().error).errorCode);

		// a policy no authenticator of the ASM meets: 5 (NO_SUITABLE_AUTHENTICATOR)
		client = startClient(regRequest(facetID, "0043#0009"), 176);
		initAsm(client, null);
		assertNull(rpResult(client.get(), 176));
		assertEquals(5, ((UafError) UafSession.getInstance().error).errorCode);

		// authentication with no key registered for the appID: 5 as well
		client = startClient(authRequest(facetID), 177);
		initAsm(client, null);
		assertNull(rpResult(client.get(), 177));
		assertEquals(5, ((UafError) UafSession.getInstance().error).errorCode);
	}

	/** Two authenticators meet the client's Reg policy: the selector the client opens. */
	private ASMSelectorActivity openSelector(ActivityController<MainActivity> client) {
		// Index 2, 0043#0002, is reported with userVerification 4 and index 1 with 2; initAsm
		// answers GetRegistrations for both.
		initAsm(client, "{\"statusCode\":0,\"responseData\":{\"Authenticators\":[" + authenticatorInfo(1, AAID, 2)
				+ "," + authenticatorInfo(2, "0043#0002", 4) + "]}}", null);

		Intent selectorIntent;
		// The client may start other activities without a result before the selector, so started
		// Intents are taken until one targets ASMSelectorActivity.
		do {
			selectorIntent = shadowOf(client.get()).getNextStartedActivity();
		} while (!ASMSelectorActivity.class.getName().equals(selectorIntent.getComponent().getClassName()));
		// The "total" extra counts the choices offered, here both authenticators.
		assertEquals(2, selectorIntent.getIntExtra("total", 0));
		return Robolectric.buildActivity(ASMSelectorActivity.class, selectorIntent).setup().get();
	}

	@Test
	public void aDisallowedOtherAuthenticatorLeavesTheMatchingOneToRegister() throws Exception {
		MatchCriteria other = new MatchCriteria();
		other.addAAID("0043#0009");
		// 0043#0009 is absent from the GetInfo reply, so this disallowed criterion matches nothing
		// and AAID stays acceptable.
		other.setAttachmentHint(1);
		Policy p = policy(AAID);
		p.addDisallowedCriteria(other);
		RegistrationRequest req = new RegistrationRequest();
		req.setHeader(header(Operation.Reg, facetID));
		req.setChallenge("registration-challenge-03".getBytes());
		req.setUserName("cust@user1");
		req.setPolicy(p);
		ActivityController<MainActivity> client = startClient(req.toJSON(), 176);
		initAsm(client, null);
		// Success here means only that the client stays open and sends Register next; that
		// Register is not answered.
		assertFalse(client.get().isFinishing());
		nextAsmRequest(client.get(), "Register");
	}

	@Test
	public void twoMatchingAuthenticatorsOpenTheSelectorAndTheChosenOneRegisters() throws Exception {
		ActivityController<MainActivity> client = startClient(regRequestEither(AAID, "0043#0002"), 176);
		ASMSelectorActivity selector = openSelector(client);
		int pinLayout = selector.getResources().getIdentifier("pin", "id", selector.getPackageName());
		// The pin layout is shown because authenticator 2 is among the choices.
		assertEquals(android.view.View.VISIBLE, selector.findViewById(pinLayout).getVisibility());

		// the user picks PIN: the selector sends RegisterIn for authenticator 2 and gets the reply
		selector.findViewById(selector.getResources().getIdentifier("pinBtn", "id", selector.getPackageName())).performClick();
		IntentForResult register = nextAsmRequest(selector, "Register");
		assertEquals(2, request(register.intent).get("authenticatorIndex").getAsInt());
		// The final challenge the selector put in the Register args is read back, so registerOut
		// hashes that exact string.
		String fcp = request(register.intent).getAsJsonObject("args").get("finalChallenge").getAsString();
		// The reply goes straight to the selector's onActivityResult under the request code it
		// used, with no pause and resume.
		selector.onActivityResult(register.requestCode, Activity.RESULT_OK, asmReply(registerOut(fcp)));

		assertTrue(selector.isFinishing());
		// The response reaches the app through the client's result, even though the selector
		// handled the Register.
		String sent = rpResult(client.get(), 176);
		assertNotNull(sent);
		RegResp resp = new RegResp();
		// The UAF response inside SendUAFResponse is parsed as a registration response and must
		// hold exactly one assertion.
		resp.parseMessage(SendUAFResponse.fromJSON(sent).getUafResponse());
		assertEquals(1, resp.getAssertions().length);
	}

	@Test
	public void anAsmErrorWithNoExtrasInTheSelectorEndsTheOperation() throws Exception {
		ActivityController<MainActivity> client = startClient(regRequestEither(AAID, "0043#0002"), 176);
		ASMSelectorActivity selector = openSelector(client);
		selector.findViewById(selector.getResources().getIdentifier("pinBtn", "id", selector.getPackageName())).performClick();
		IntentForResult register = nextAsmRequest(selector, "Register");
		selector.onActivityResult(register.requestCode, 6, new Intent()); // ASM: no fingerprint enrolled

		// An error result code with an empty Intent makes the selector finish, and the app then
		// receives null.
		assertTrue(selector.isFinishing());
		assertNull(rpResult(client.get(), 176));
	}

	@Test
	public void deregistrationAsksTheAsmToDeleteTheKey() throws Exception {
		DeregisterAuthenticator authenticator = new DeregisterAuthenticator();
		authenticator.setAAID(AAID);
		authenticator.setKeyID(Base64URLHelper.encodeToString(keyID));
		DeregistrationRequest req = new DeregistrationRequest();
		req.setHeader(header(Operation.Dereg, facetID));
		req.setAuthenticators(new DeregisterAuthenticator[] { authenticator });
		ActivityController<MainActivity> client = startClient(req.toJSON(), 176);
		// Passing facetID makes authenticator 1 report keyID as registered under that appID.
		initAsm(client, facetID);

		IntentForResult deregister = nextAsmRequest(client.get(), "Deregister");
		JsonObject args = request(deregister.intent).getAsJsonObject("args");
		assertEquals(facetID, args.get("appID").getAsString());
		assertEquals(Base64URLHelper.encodeToString(keyID), args.get("keyID").getAsString());
		// A bare statusCode 0 reply is enough for the client to finish.
		answer(client, deregister, "{\"statusCode\":0}");

		// done: errorCode 0 and no message
		assertTrue(client.get().isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(client.get()).getResultCode());
		Intent result = shadowOf(client.get()).getResultIntent();
		// errorCode is read as a short with -1 as the default, so a missing extra fails the check.
		assertEquals(0, result.getShortExtra("errorCode", (short) -1));
		assertNull(result.getStringExtra("message"));
	}
}
