package com.alnolia.fidocombo.authenticator.asm.api;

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
import android.view.KeyEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.alnolia.fido.uaf.metadata.MetadataStatement;
import com.alnolia.fido.uaf.protocol.AuthenticatorRegistrationAssertion;
import com.alnolia.fido.uaf.protocol.AuthenticatorSignAssertion;
import com.alnolia.fido.uaf.util.Base64URLHelper;
import com.alnolia.fido.uaf.util.DSCertificate;
import com.alnolia.fidocombo.authenticator.common.auth.utility.RawReader;
import com.alnolia.fidocombo.authenticator.common.ui.UserLocalVerificationActivity;
import com.alnolia.fidocombo.authenticator.common.asm.authinfo.ASMInstallAuth;
import com.alnolia.fidocombo.authenticator.finger.local.FingerProcessActivity;
import com.alnolia.fidocombo.authenticator.common.asm.db.ASMDBHelper;
import com.alnolia.fidocombo.authenticator.common.auth.db.AuthDBHelper;
import com.alnolia.fidocombo.authenticator.pin.local.CustomNumpadView;
import com.alnolia.fidocombo.authenticator.pin.local.PINDBHelper;
import com.alnolia.fidocombo.authenticator.pin.local.PinVerificationActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Date;

import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;
import java.nio.charset.StandardCharsets;

import keystore.AndroidKeyStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowFingerprintManager;

/**
 * The ASM as the FIDO client drives it: a request Intent to ASMProcessorActivity, the user
 * verification activities it starts for a result, and the response in its result. The test plays
 * the device's part: the fingerprint sensor (Robolectric's fingerprint manager) and passing each
 * started activity's result back to its caller.
 */
@RunWith(RobolectricTestRunner.class)
public class ASMProcessorActivityTest {

    private static final String APP_ID = "https://rp.example/facets.json";

    private Context context;

    @Before
    public void setUp() throws Exception {
        AndroidKeyStoreProvider.install();
        freshInstall();
        // The verifier's side: DSCertificate registers the "SC" provider the path validation uses.
        Class.forName(DSCertificate.class.getName());
        context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        fingerprints().setIsHardwareDetected(true);
        fingerprints().setDefaultFingerprints(1);
        // The app as installed: signed with a certificate (the ASM derives the caller ID from it).
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[] { new Signature(signingCertificate()) };
    }

    /**
     * UserLocalVerificationActivity as the platform runs it: the result its caller gets is the one
     * held when finish() is first called (Activity.finish hands it to the activity manager; a
     * later setResult reaches no one). Robolectric keeps the last setResult instead.
     */
    public static class DeviceUserLocalVerificationActivity extends UserLocalVerificationActivity {
        public int resultCode;
        public Intent result;
        boolean finished;

        @Override
        public void finish() {
            if (!finished) {
                finished = true;
                resultCode = shadowOf(this).getResultCode();
                result = shadowOf(this).getResultIntent();
            }
            super.finish();
        }
    }

    private static byte[] signingCertificate() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("EC");
        gen.initialize(256);
        KeyPair pair = gen.generateKeyPair();
        X500Name name = new X500Name("CN=AnyAuth test signer");
        Date now = new Date();
        return new JcaX509v3CertificateBuilder(name, BigInteger.ONE, now, new Date(now.getTime() + 86400000L), name, pair.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withECDSA").build(pair.getPrivate())).getEncoded();
    }

    /**
     * A fresh install: the database helpers are process-wide singletons still open on the
     * previous test's files.
     */
    public static void freshInstall() throws Exception {
        for (Class<?> helper : new Class<?>[] { AuthDBHelper.class, ASMDBHelper.class, PINDBHelper.class }) {
            Field field = helper.getDeclaredField("dbHelper");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** The device's fingerprint sensor. */
    private ShadowFingerprintManager fingerprints() {
        return Shadow.extract(context.getSystemService(FingerprintManager.class));
    }

    private static String request(String type, Short index, String args) {
        return "{\"requestType\":\"" + type + "\",\"asmVersion\":{\"major\":1,\"minor\":0}"
                + (index == null ? "" : ",\"authenticatorIndex\":" + index)
                + (args == null ? "" : ",\"args\":" + args) + "}";
    }

    /** The result Intent of activity once it has finished. */
    private static Intent resultOf(Activity activity) throws InterruptedException {
        await(Duration.ofMillis(10), activity::isFinishing);
        assertTrue(activity.getClass().getSimpleName() + " finished", activity.isFinishing());
        return shadowOf(activity).getResultIntent();
    }

    /** Starts the ASM with a request and returns it once it has dispatched the request. */
    private ASMProcessorActivity startAsm(String message) throws InterruptedException {
        Intent intent = new Intent(context, ASMProcessorActivity.class).putExtra("message", message);
        ActivityController<ASMProcessorActivity> controller = Robolectric.buildActivity(ASMProcessorActivity.class, intent);
        // The caller is the app's own FIDO client, started for a result.
        shadowOf(controller.get()).setCallingPackage(context.getPackageName());
        ASMProcessorActivity asm = controller.setup().get();
        await(Duration.ofMillis(10), () -> asm.isFinishing() || shadowOf(asm).peekNextStartedActivityForResult() != null);
        return asm;
    }

    /**
     * The verification the ASM asked for, with the fingerprint touched: UserLocalVerificationActivity
     * starts FingerProcessActivity, whose result (after the sensor matches) goes back to it, and
     * its result goes back to the ASM.
     */
    private void verifyWithFinger(ASMProcessorActivity asm) throws InterruptedException {
        ShadowActivity.IntentForResult uv = shadowOf(asm).getNextStartedActivityForResult();
        assertEquals(UserLocalVerificationActivity.class.getName(), uv.intent.getComponent().getClassName());
        DeviceUserLocalVerificationActivity ulva = Robolectric.buildActivity(DeviceUserLocalVerificationActivity.class, uv.intent).setup().get();

        ShadowActivity.IntentForResult fp = shadowOf(ulva).getNextStartedActivityForResult();
        assertEquals(FingerProcessActivity.class.getName(), fp.intent.getComponent().getClassName());
        FingerProcessActivity finger = Robolectric.buildActivity(FingerProcessActivity.class, fp.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        fingerprints().authenticationSucceeds();
        Intent fingerResult = resultOf(finger);
        assertEquals(Activity.RESULT_OK, shadowOf(finger).getResultCode());

        shadowOf(ulva).receiveResult(fp.intent, Activity.RESULT_OK, fingerResult);
        resultOf(ulva);
        shadowOf(asm).receiveResult(uv.intent, ulva.resultCode, ulva.result);
    }

    /** The user types pin on the PIN screen's keypad (each key press as CustomNumpadView sends it). */
    public static void typePin(PinVerificationActivity pin, String digits) throws InterruptedException {
        CustomNumpadView numpad = pin.findViewById(pin.getResources().getIdentifier("numpadView", "id", pin.getPackageName()));
        CustomNumpadView.CustomOnKeyboardActionListener keys = numpad.new CustomOnKeyboardActionListener(pin);
        // A key press with nothing focused takes the window out of touch mode, which focuses the
        // default view (the first PIN field).
        if (pin.getCurrentFocus() == null) pin.getWindow().getDecorView().restoreDefaultFocus();
        for (char c : digits.toCharArray()) {
            keys.onKey(KeyEvent.KEYCODE_0 + (c - '0'), null);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The sixth digit confirms after 50 ms; a new PIN is then saved in the background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View progress = pin.findViewById(pin.getResources().getIdentifier("progress", "id", pin.getPackageName()));
        await(Duration.ofMillis(10), () -> pin.isFinishing() || progress.getVisibility() != View.VISIBLE);
    }

    /**
     * The verification the ASM asked for, by PIN: UserLocalVerificationActivity starts
     * PinVerificationActivity, the user types the PINs given, and the results go back. Returns the
     * PIN screen's result code.
     */
    private int verifyWithPin(ASMProcessorActivity asm, String... pins) throws InterruptedException {
        ShadowActivity.IntentForResult uv = shadowOf(asm).getNextStartedActivityForResult();
        DeviceUserLocalVerificationActivity ulva = Robolectric.buildActivity(DeviceUserLocalVerificationActivity.class, uv.intent).setup().get();
        ShadowActivity.IntentForResult pv = shadowOf(ulva).getNextStartedActivityForResult();
        assertEquals(PinVerificationActivity.class.getName(), pv.intent.getComponent().getClassName());
        PinVerificationActivity pin = Robolectric.buildActivity(PinVerificationActivity.class, pv.intent).setup().get();
        for (String p : pins) typePin(pin, p);
        Intent pinResult = resultOf(pin);
        int pinCode = shadowOf(pin).getResultCode();
        shadowOf(ulva).receiveResult(pv.intent, pinCode, pinResult);
        resultOf(ulva);
        shadowOf(asm).receiveResult(uv.intent, ulva.resultCode, ulva.result);
        return pinCode;
    }

    private static JsonObject response(ASMProcessorActivity asm) throws InterruptedException {
        Intent result = resultOf(asm);
        assertEquals(Activity.RESULT_OK, shadowOf(asm).getResultCode());
        return JsonParser.parseString(result.getStringExtra("message")).getAsJsonObject();
    }

    private static String finalChallenge(String challenge) {
        String fcParams = "{\"appID\":\"" + APP_ID + "\",\"challenge\":\"" + challenge + "\",\"facetID\":\"" + APP_ID + "\",\"channelBinding\":{}}";
        return Base64URLHelper.encodeToString(fcParams.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] sha256(String s) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void registersAndSignsWithTheInstalledAuthenticator() throws Exception {
        // GetInfo: the first run installs 0043#0001 and reports it with its index.
        JsonObject info = response(startAsm(request("GetInfo", null, null)));
        assertEquals(0, info.get("statusCode").getAsInt());
        JsonObject auth = info.getAsJsonObject("responseData").getAsJsonArray("Authenticators").get(0).getAsJsonObject();
        assertEquals("0043#0001", auth.get("aaid").getAsString());
        short index = auth.get("authenticatorIndex").getAsShort();

        // Register, verified by fingerprint.
        String regFc = finalChallenge("reg-challenge");
        ASMProcessorActivity asm = startAsm(request("Register", index, "{\"appID\":\"" + APP_ID
                + "\",\"username\":\"alice\",\"finalChallenge\":\"" + regFc + "\",\"attestationType\":15879}"));
        verifyWithFinger(asm);
        JsonObject reg = response(asm);
        assertEquals(0, reg.get("statusCode").getAsInt());
        JsonObject regOut = reg.getAsJsonObject("responseData");

        MetadataStatement metadata = RawReader.readRawMetadata(context,
                context.getResources().getIdentifier("secp256r1_raw_key_raw_metadata", "raw", context.getPackageName()));
        AuthenticatorRegistrationAssertion ara = new AuthenticatorRegistrationAssertion();
        ara.setAssertionScheme(regOut.get("assertionScheme").getAsString());
        ara.setAssertion(regOut.get("assertion").getAsString());
        assertTrue(ara.parseTLV());
        ara.setFCHHash(sha256(regFc));
        assertTrue(ara.verify(metadata, true));
        assertEquals("0043#0001", ara.getAAID());

        // Authenticate with the registered key, verified by fingerprint.
        String authFc = finalChallenge("auth-challenge");
        asm = startAsm(request("Authenticate", index, "{\"appID\":\"" + APP_ID + "\",\"keyIDs\":[\"" + ara.getKeyID()
                + "\"],\"finalChallenge\":\"" + authFc + "\"}"));
        verifyWithFinger(asm);
        JsonObject sign = response(asm);
        assertEquals(0, sign.get("statusCode").getAsInt());
        JsonObject signOut = sign.getAsJsonObject("responseData");

        AuthenticatorSignAssertion asa = new AuthenticatorSignAssertion();
        asa.setAssertionScheme(signOut.get("assertionScheme").getAsString());
        asa.setAssertion(signOut.get("assertion").getAsString());
        assertTrue(asa.parseTLV());
        asa.setFCHHash(sha256(authFc));
        asa.setPublicKey(ara.getPublicKey());
        asa.setPublicKeyFormat(ara.getPublicKeyAlgAndEncoding());
        asa.setSignAlgorithm(ara.getSignatureAlgAndEncoding());
        assertTrue(asa.verify(metadata));
        assertEquals(ara.getKeyID(), asa.getKeyID());
        assertEquals(1, asa.getSignCounter());

        // GetRegistrations lists the key under the app; Deregister removes it.
        JsonObject regs = response(startAsm(request("GetRegistrations", index, "{\"appID\":\"" + APP_ID + "\"}")));
        JsonObject appReg = regs.getAsJsonObject("responseData").getAsJsonArray("appRegs").get(0).getAsJsonObject();
        assertEquals(APP_ID, appReg.get("appID").getAsString());
        assertEquals(ara.getKeyID(), appReg.getAsJsonArray("keyIDs").get(0).getAsString());
        JsonObject dereg = response(startAsm(request("Deregister", index, "{\"appID\":\"" + APP_ID + "\",\"keyID\":\"" + ara.getKeyID() + "\"}")));
        assertEquals(0, dereg.get("statusCode").getAsInt());
        regs = response(startAsm(request("GetRegistrations", index, "{\"appID\":\"" + APP_ID + "\"}")));
        assertEquals(0, regs.getAsJsonObject("responseData").getAsJsonArray("appRegs").size());
    }

    @Test
    public void signsForAUserWhoseNameTakes128Bytes() throws Exception {
        JsonObject info = response(startAsm(request("GetInfo", null, null)));
        short index = info.getAsJsonObject("responseData").getAsJsonArray("Authenticators").get(0).getAsJsonObject()
                .get("authenticatorIndex").getAsShort();
        String name = new String(new char[128]).replace('\0', 'u'); // 128 bytes: the key handle's length byte is 0x80
        ASMProcessorActivity asm = startAsm(request("Register", index, "{\"appID\":\"" + APP_ID + "\",\"username\":\""
                + name + "\",\"finalChallenge\":\"" + finalChallenge("reg") + "\",\"attestationType\":15879}"));
        verifyWithFinger(asm);
        AuthenticatorRegistrationAssertion ara = new AuthenticatorRegistrationAssertion();
        ara.setAssertionScheme("UAFV1TLV");
        ara.setAssertion(response(asm).getAsJsonObject("responseData").get("assertion").getAsString());
        assertTrue(ara.parseTLV());

        asm = startAsm(request("Authenticate", index, "{\"appID\":\"" + APP_ID + "\",\"keyIDs\":[\"" + ara.getKeyID()
                + "\"],\"finalChallenge\":\"" + finalChallenge("auth") + "\"}"));
        verifyWithFinger(asm);
        assertEquals(0, response(asm).get("statusCode").getAsInt());
    }

    @Test
    public void registersWithThePinAuthenticatorAndFiveWrongPinsFail() throws Exception {
        // The PIN authenticator, installed as the ASM manager's install button does.
        response(startAsm(request("GetInfo", null, null)));
        assertTrue(ASMInstallAuth.installAuthenticatorInfo(context, "0043#0002"));
        JsonObject info = response(startAsm(request("GetInfo", null, null)));
        short index = -1;
        for (JsonElement a : info.getAsJsonObject("responseData").getAsJsonArray("Authenticators")) {
            if (a.getAsJsonObject().get("aaid").getAsString().equals("0043#0002")) index = a.getAsJsonObject().get("authenticatorIndex").getAsShort();
        }

        // Register: the new PIN is set, then entered.
        String regFc = finalChallenge("pin-reg");
        ASMProcessorActivity asm = startAsm(request("Register", index, "{\"appID\":\"" + APP_ID
                + "\",\"username\":\"bob\",\"finalChallenge\":\"" + regFc + "\",\"attestationType\":15879}"));
        assertEquals(Activity.RESULT_OK, verifyWithPin(asm, "258036", "258036"));
        JsonObject reg = response(asm);
        assertEquals(0, reg.get("statusCode").getAsInt());
        AuthenticatorRegistrationAssertion ara = new AuthenticatorRegistrationAssertion();
        ara.setAssertionScheme("UAFV1TLV");
        ara.setAssertion(reg.getAsJsonObject("responseData").get("assertion").getAsString());
        assertTrue(ara.parseTLV());
        ara.setFCHHash(sha256(regFc));
        assertTrue(ara.verify(RawReader.readRawMetadata(context,
                context.getResources().getIdentifier("secp256r1_raw_key_der_metadata", "raw", context.getPackageName())), true));

        // Authenticate: five wrong PINs end the PIN screen with 2, and the ASM answers with an error.
        asm = startAsm(request("Authenticate", index, "{\"appID\":\"" + APP_ID + "\",\"keyIDs\":[\"" + ara.getKeyID()
                + "\"],\"finalChallenge\":\"" + finalChallenge("pin-auth") + "\"}"));
        assertEquals(2, verifyWithPin(asm, "111111", "222222", "333333", "444444", "555555"));
        assertEquals(1, response(asm).get("statusCode").getAsInt());
    }

    /** The metadata statement of aaid as shipped in res/raw (as its ASM_* class reads it). */
    private MetadataStatement metadataOf(String aaid) {
        switch (aaid) {
        case "0043#0001": return RawReader.readRawMetadata(context, raw("secp256r1_raw_key_raw_metadata"));
        case "0043#0003": return RawReader.readRawMetadata(context, raw("secp256r1_der_key_raw_metadata"));
        case "0043#0004": return RawReader.readRawMetadata(context, raw("secp256r1_der_key_der_metadata"));
        default: throw new IllegalArgumentException(aaid);
        }
    }

    private int raw(String name) {
        return context.getResources().getIdentifier(name, "raw", context.getPackageName());
    }

    /**
     * Each authenticator the ASM manager can install installs from its shipped metadata and keys;
     * those the verification screen serves by fingerprint register, and their assertions verify.
     */
    @Test
    public void everyShippedAuthenticatorInstallsAndRegisters() throws Exception {
        response(startAsm(request("GetInfo", null, null)));
        String[] aaids = {"0043#0002", "0043#0003", "0043#0004", "0043#0006", "0043#0007", "0043#1001", "0043#0009", "0043#0010", "0043#0011"};
        for (String aaid : aaids) assertTrue(aaid, ASMInstallAuth.installAuthenticatorInfo(context, aaid));
        JsonObject info = response(startAsm(request("GetInfo", null, null)));
        for (JsonElement e : info.getAsJsonObject("responseData").getAsJsonArray("Authenticators")) {
            JsonObject a = e.getAsJsonObject();
            String aaid = a.get("aaid").getAsString();
            // UserLocalVerificationActivity knows 0043#0001..0005 only; 0002 (PIN) and 0005 (finger
            // then PIN) have their own test paths.
            if (aaid.compareTo("0043#0005") >= 0 || a.get("userVerification").getAsInt() == 4) continue;
            String fc = finalChallenge("reg-" + aaid);
            ASMProcessorActivity asm = startAsm(request("Register", a.get("authenticatorIndex").getAsShort(), "{\"appID\":\"" + APP_ID
                    + "\",\"username\":\"carol\",\"finalChallenge\":\"" + fc + "\",\"attestationType\":15879}"));
            verifyWithFinger(asm);
            JsonObject reg = response(asm);
            assertEquals(aaid, 0, reg.get("statusCode").getAsInt());
            AuthenticatorRegistrationAssertion ara = new AuthenticatorRegistrationAssertion();
            ara.setAssertionScheme("UAFV1TLV");
            ara.setAssertion(reg.getAsJsonObject("responseData").get("assertion").getAsString());
            assertTrue(aaid, ara.parseTLV());
            ara.setFCHHash(sha256(fc));
            assertTrue(aaid, ara.verify(metadataOf(aaid), true));
        }
    }
}
