/*
 * Drives a FIDO UAF registration and then an authentication end to end under Robolectric, passing
 * each started activity's result back by hand. operation wraps a UAF message and hands it to
 * CommonHelper.sendFidoRequest from a plain host activity. runClient then builds the client that
 * was started and loops over every ASM request it makes. runAsm plays each request through,
 * including the verification and fingerprint screens when the ASM asks for them. The test parses
 * both returned responses and checks the registration assertion against raw metadata and the
 * authentication signature against the registered public key.
 */
package com.alnolia.fidocombo.fidoclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Screens.await;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;

import com.alnolia.fido.uaf.application.ReturnUAFRequest;
import com.alnolia.fido.uaf.application.SendUAFResponse;
import com.alnolia.fido.uaf.metadata.MetadataStatement;
import com.alnolia.fido.uaf.processor.AuthResp;
import com.alnolia.fido.uaf.processor.RegResp;
import com.alnolia.fido.uaf.protocol.AuthenticationRequest;
import com.alnolia.fido.uaf.protocol.AuthenticationResponse;
import com.alnolia.fido.uaf.protocol.AuthenticatorRegistrationAssertion;
import com.alnolia.fido.uaf.protocol.AuthenticatorSignAssertion;
import com.alnolia.fido.uaf.protocol.MatchCriteria;
import com.alnolia.fido.uaf.protocol.Operation;
import com.alnolia.fido.uaf.protocol.OperationHeader;
import com.alnolia.fido.uaf.protocol.Policy;
import com.alnolia.fido.uaf.protocol.RegistrationRequest;
import com.alnolia.fido.uaf.protocol.RegistrationResponse;
import com.alnolia.fido.uaf.protocol.Version;
import com.alnolia.fido.uaf.util.DSCertificate;
import com.alnolia.fidocombo.authenticator.asm.api.ASMProcessorActivity;
import com.alnolia.fidocombo.authenticator.common.auth.utility.RawReader;
import com.alnolia.fidocombo.authenticator.common.ui.UserLocalVerificationActivity;
import com.alnolia.fidocombo.authenticator.asm.api.ASMProcessorActivityTest.DeviceUserLocalVerificationActivity;
import com.alnolia.fidocombo.authenticator.finger.local.FingerProcessActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Date;

import app.ui.common.CommonHelper;
import fido.uaf.UafSession;
import keystore.AndroidKeyStoreProvider;

/**
 * The whole in-app chain: the app starts the UAF client with sendFidoRequest, the client talks
 * to the app's own ASM (ASMProcessorActivity), which verifies the user by fingerprint and signs
 * with its software authenticator. The test plays the device: the fingerprint sensor and the
 * handing of each activity's result to the activity that started it.
 */
@RunWith(RobolectricTestRunner.class)
public class UafEndToEndTest {

	private Context context;
	private Activity host;
	/**
	 * Facet ID computed in setUp from the certificate installed as the package signature; both
	 * requests use it as their appID.
	 */
	private String facetID;


	@Before
	public void setUp() throws Exception {
		// The keystore provider is installed before any key is generated or looked up during the
		// flow.
		AndroidKeyStoreProvider.install();
		// Class.forName forces DSCertificate's static initialization to run now, before any
		// request is processed.
		Class.forName(DSCertificate.class.getName());
		context = RuntimeEnvironment.getApplication();
		// The package manager and fingerprint shadows report a sensor with one enrolled
		// fingerprint, which the fingerprint step in runAsm drives.
		shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
		fingerprints(context).setIsHardwareDetected(true);
		fingerprints(context).setDefaultFingerprints(1);
		// A fixed ANDROID_ID keeps anything derived from it the same on every run.
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");

		// A fresh P-256 key pair signs the self-signed certificate below, so the facet ID differs
		// on each run but always matches the installed signature.
		KeyPairGenerator gen = KeyPairGenerator.getInstance("EC");
		gen.initialize(256);
		KeyPair signer = gen.generateKeyPair();
		X500Name name = new X500Name("CN=app");
		// Issuer equals subject and the serial is 1; only the DER encoding is kept, to serve as
		// both the package signature and the digest input.
		byte[] cert = new JcaX509v3CertificateBuilder(name, BigInteger.ONE, new Date(0), new Date(4102444800000L), name,
				signer.getPublic()).build(new JcaContentSignerBuilder("SHA256withECDSA").build(signer.getPrivate())).getEncoded();
		// Replaces the app's package signatures with this one certificate, so anything reading the
		// app's signing certificate sees it.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
				new Signature[] { new Signature(cert) };
		// Base64 of the 20-byte SHA-1 digest without padding or line breaks gives 27 characters
		// after the prefix.
		facetID = "android:apk-key-hash:"
				+ Base64.encodeToString(MessageDigest.getInstance("SHA1").digest(cert), Base64.NO_PADDING | Base64.NO_WRAP);

		// A bare started activity that launches the client and receives its result.
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Returns the Robolectric shadow of the FingerprintManager service, used both to configure the
	 * sensor and to report a successful touch.
	 */
	private static ShadowFingerprintManager fingerprints(Context context) {
		return Shadow.extract(context.getSystemService(FingerprintManager.class));
	}

	/**
	 * Header with protocol version 1.0, the given operation and the given appID.
	 */
	private static OperationHeader header(Operation op, String appID) {
		OperationHeader h = new OperationHeader();
		h.setVersion(new Version(1, 0));
		h.setOp(op);
		h.setAppID(appID);
		return h;
	}

	/**
	 * One accepted combination holding one criterion that names a single AAID, so only that
	 * authenticator can satisfy the request.
	 */
	private static Policy fingerPolicy() {
		MatchCriteria mc = new MatchCriteria();
		mc.addAAID("0043#0001");
		Policy p = new Policy();
		p.setAccepted(new MatchCriteria[][] { { mc } });
		return p;
	}

	/**
	 * One ASM request: the ASM runs, asks for the fingerprint when it needs it, and its result
	 * goes back to the client.
	 */
	private static void runAsm(Context context, ActivityController<MainActivity> client, IntentForResult request) throws InterruptedException {
		// The ASM is built from the client's own intent; its calling package is set before setup
		// so it is already in place when onCreate runs.
		ActivityController<ASMProcessorActivity> controller = Robolectric.buildActivity(ASMProcessorActivity.class, request.intent);
		shadowOf(controller.get()).setCallingPackage(context.getPackageName());
		ASMProcessorActivity asm = controller.setup().get();
		// The ASM runs on its own thread: its result, or the user's verification started for a result. (The started
		// lists are the instrumentation's, one for all, and may still hold the client's own request.)
		await(Duration.ofMillis(10), () -> {
			IntentForResult next = shadowOf(asm).peekNextStartedActivityForResult();
			// Peeking leaves the entry in the list, so a different entry at its head keeps the
			// wait going without being consumed.
			return asm.isFinishing() || next != null && UserLocalVerificationActivity.class.getName().equals(next.intent.getComponent().getClassName());
		});
		// Still running means the ASM is waiting on user verification: the chain is verification
		// screen, then fingerprint screen, then each result goes back in reverse order.
		if (!asm.isFinishing()) {
			IntentForResult uv = shadowOf(asm).getNextStartedActivityForResult();
			DeviceUserLocalVerificationActivity ulva = Robolectric.buildActivity(DeviceUserLocalVerificationActivity.class, uv.intent).setup().get();
			IntentForResult fp = shadowOf(ulva).getNextStartedActivityForResult();
			assertEquals(FingerProcessActivity.class.getName(), fp.intent.getComponent().getClassName());
			FingerProcessActivity finger = Robolectric.buildActivity(FingerProcessActivity.class, fp.intent).setup().get();
			// Idling the main looper lets work the fingerprint screen posted during setup run
			// before the sensor reports success.
			shadowOf(Looper.getMainLooper()).idle();
			fingerprints(context).authenticationSucceeds();
			await(Duration.ofMillis(10), finger::isFinishing);
			shadowOf(ulva).receiveResult(fp.intent, shadowOf(finger).getResultCode(), shadowOf(finger).getResultIntent());
			await(Duration.ofMillis(10), ulva::isFinishing);
			// The verification activity's result is read from its own fields, while the
			// fingerprint screen's result is read from its shadow.
			shadowOf(asm).receiveResult(uv.intent, ulva.resultCode, ulva.result);
			await(Duration.ofMillis(10), asm::isFinishing);
		}
		assertTrue(asm.isFinishing());
		// Pausing, delivering the result, then resuming follows the order Android uses when
		// returning a result to an activity.
		client.pause();
		client.get().onActivityResult(request.requestCode, shadowOf(asm).getResultCode(), shadowOf(asm).getResultIntent());
		client.resume();
	}

	/** The app's request through the client and the ASM; returns what the app sends to the server. */
	private String operation(String uafRequest, int requestCode) throws InterruptedException {
		// The app-side envelope carries status 1200 and the UAF message; sendFidoRequest must
		// return 161 for the flow to continue.
		ReturnUAFRequest r = new ReturnUAFRequest();
		r.setStatusCode(1200);
		r.setUafRequest(uafRequest);
		assertEquals(161, CommonHelper.sendFidoRequest(host, r.toJSON(), requestCode));
		MainActivity client = runClient(context, shadowOf(host).getNextStartedActivityForResult().intent);
		// The response is read from the client's result intent with the same request code used to
		// start it.
		return UafSession.getInstance().getResponseData(host, requestCode, shadowOf(client).getResultIntent());
	}

	/** The client the app started, with each ASM request it makes, until it finishes (FidoActivitiesTest runs it too). */
	public static MainActivity runClient(Context context, Intent clientIntent) throws InterruptedException {
		// Each loop pass consumes one request the client started for a result; the loop ends when
		// the client finishes or has nothing pending, and the check after it rejects the second
		// case.
		ActivityController<MainActivity> client = Robolectric.buildActivity(MainActivity.class, clientIntent);
		shadowOf(client.get()).setCallingPackage(context.getPackageName());
		client.setup();

		IntentForResult request;
		while (!client.get().isFinishing() && (request = shadowOf(client.get()).getNextStartedActivityForResult()) != null)
			runAsm(context, client, request);
		assertTrue(client.get().isFinishing());
		return client.get();
	}

	@Test
	public void registersAndAuthenticatesThroughTheAppsOwnAsm() throws Exception {
		// The metadata is looked up by resource name, so a renamed raw file makes the identifier
		// 0.
		MetadataStatement metadata = RawReader.readRawMetadata(context,
				context.getResources().getIdentifier("secp256r1_raw_key_raw_metadata", "raw", context.getPackageName()));

		RegistrationRequest reg = new RegistrationRequest();
		reg.setHeader(header(Operation.Reg, facetID));
		reg.setChallenge("e2e-registration".getBytes());
		reg.setUserName("cust@user1");
		reg.setPolicy(fingerPolicy());
		// Request code 176 is used for registration and 177 for authentication, and each is passed
		// again to getResponseData.
		String sent = operation(reg.toJSON(), 176);
		assertNotNull(sent);

		RegResp regResp = new RegResp();
		// The assertion comes from the message parser, while the hash that verify needs comes from
		// parsing the same message as a RegistrationResponse.
		regResp.parseMessage(SendUAFResponse.fromJSON(sent).getUafResponse());
		AuthenticatorRegistrationAssertion ara = regResp.getAssertions()[0];
		RegistrationResponse regMessage = new RegistrationResponse();
		regMessage.fromJSON(SendUAFResponse.fromJSON(sent).getUafResponse());
		ara.setFCHHash(regMessage.getFCPHash());
		assertTrue(ara.verify(metadata, true));

		AuthenticationRequest auth = new AuthenticationRequest();
		auth.setHeader(header(Operation.Auth, facetID));
		auth.setChallenge("e2e-authentication".getBytes());
		auth.setPolicy(fingerPolicy());
		sent = operation(auth.toJSON(), 177);
		assertNotNull(sent);

		AuthResp authResp = new AuthResp();
		authResp.parseMessage(SendUAFResponse.fromJSON(sent).getUafResponse());
		AuthenticatorSignAssertion asa = authResp.getAssertions()[0];
		// Equal key IDs show that authentication used the key that registration created.
		assertEquals(ara.getKeyID(), asa.getKeyID());
		AuthenticationResponse authMessage = new AuthenticationResponse();
		authMessage.fromJSON(SendUAFResponse.fromJSON(sent).getUafResponse());
		asa.setFCHHash(authMessage.getFCPHash());
		// The sign assertion is verified with the public key, its format and the signature
		// algorithm taken from the registration assertion.
		asa.setPublicKey(ara.getPublicKey());
		asa.setPublicKeyFormat(ara.getPublicKeyAlgAndEncoding());
		asa.setSignAlgorithm(ara.getSignatureAlgAndEncoding());
		assertTrue(asa.verify(metadata));
	}
}
