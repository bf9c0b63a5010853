/*
 * Runs FIDO UAF registration and authentication end to end against the relying party of a local
 * server started by HostSetup, through the API interface ApiServiceFactory builds. Each step
 * fetches a request with uafRequest and builds final challenge params over its appID and
 * challenge. It then makes a TLV assertion signed with the test's EC key pair and posts it with
 * send. Registration has to come first, because authentication is checked against the keyId and
 * public key it registered. The same key pair and keyId serve both steps.
 */
package network.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.alnolia.fido.uaf.application.GetUAFRequest;
import com.alnolia.fido.uaf.application.ReturnUAFRequest;
import com.alnolia.fido.uaf.application.SendUAFResponse;
import com.alnolia.fido.uaf.application.ServerResponse;
import com.alnolia.fido.uaf.auth.assertion.AuthAssertion;
import com.alnolia.fido.uaf.auth.assertion.RegAssertion;
import com.alnolia.fido.uaf.auth.common.Tags;
import com.alnolia.fido.uaf.auth.crypto.CryptoHelper;
import com.alnolia.fido.uaf.protocol.AuthenticationRequest;
import com.alnolia.fido.uaf.protocol.AuthenticationResponse;
import com.alnolia.fido.uaf.protocol.AuthenticatorRegistrationAssertion;
import com.alnolia.fido.uaf.protocol.AuthenticatorSignAssertion;
import com.alnolia.fido.uaf.protocol.ChannelBinding;
import com.alnolia.fido.uaf.protocol.FinalChallengeParams;
import com.alnolia.fido.uaf.protocol.RegistrationRequest;
import com.alnolia.fido.uaf.protocol.RegistrationResponse;
import com.alnolia.fido.uaf.util.Base64URLHelper;
import com.alnolia.fidocombo.fidoclient.process.UAFFacetID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.spongycastle.jce.provider.BouncyCastleProvider;

import java.security.KeyPair;
import java.security.Signature;

import server.HostSetup;
import server.StandInServer;

/**
 * FIDO UAF messages sent through AnyAuthApi are issued and verified for real by the relying party
 * of the server stand-in; a changed signature and a replayed response are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class FidoExchangeTest {
    /**
     * Put into each request's context JSON, so the server issues requests for this user.
     */
    static final String USER = "1234@user01";
    StandInServer server;
    AnyAuthApi api;
    KeyPair key;
    /**
     * Filled with 32 random bytes in setUp; the registration and every authentication carry the
     * same id, so the server can match them to the registered key.
     */
    byte[] keyId = new byte[32];

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A new server per test, closed in tearDown, so no registration or sign counter carries
        // over between tests.
        server = HostSetup.start(app);
        ApiServiceFactory factory = new ApiServiceFactory();
        factory.context = app;
        api = (AnyAuthApi) factory.create(server.baseUrl(), AnyAuthApi.class);
        key = CryptoHelper.generateKeyPair((short) 2);
        CryptoHelper.generateRandom(keyId);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /**
     * Sends a GetUAFRequest for op ("Reg" or "Auth") with the user in its context and blocks on
     * the reply. It asserts status 1200 and returns the UAF request JSON for the caller to parse.
     */
    String uafRequest(String op) throws Exception {
        GetUAFRequest get = new GetUAFRequest();
        get.setOp(op);
        get.setContext("{\"userName\":\"" + USER + "\"}");
        ReturnUAFRequest ret = ReturnUAFRequest.fromJSON(api.requestAuth(get.toJSON()).blockingGet());
        assertEquals(1200, ret.getStatusCode());
        return ret.getUafRequest();
    }

    /** The final challenge params the client sends, and their hash the authenticator signs over. */
    String fcp(String appId, String challenge) {
        // The facet id is taken from the relying party itself. The JSON returned here is sent as
        // fcParams, and its SHA-256 becomes the assertion's final challenge, so both must come
        // from the same string.
        FinalChallengeParams fcp = new FinalChallengeParams();
        fcp.setAppID(appId);
        fcp.setChallenge(challenge);
        fcp.setFacetID(server.rp.facetId);
        fcp.setChannelBinding(new ChannelBinding());
        return fcp.toJSON();
    }

    byte[] sign(byte[] data) throws Exception {
        // The provider instance is passed directly rather than looked up by name among the
        // registered providers.
        Signature s = Signature.getInstance("SHA256withECDSA", new BouncyCastleProvider());
        s.initSign(key.getPrivate());
        s.update(data);
        return s.sign();
    }

    /**
     * Returns only the status code, so tests can compare outcomes such as 1200, 1491 and 1496.
     */
    int send(String op, String uafResponse) {
        SendUAFResponse send = new SendUAFResponse();
        send.setUafResponse(uafResponse);
        return ServerResponse.fromJSON(api.sendResponse(op, send.toJSON()).blockingGet()).getStatusCode();
    }

    /**
     * Each call fetches a new Auth request, so every response carries its own challenge. counter
     * becomes the sign counter. changeSignature flips the lowest bit of the last signature byte
     * after signing, so the signed data stays intact but the signature no longer verifies; for
     * example, a last byte of 0x30 becomes 0x31.
     */
    String authResponse(int counter, boolean changeSignature) throws Exception {
        AuthenticationRequest request = new AuthenticationRequest();
        request.fromJSON(uafRequest("Auth"));
        String fcp = fcp(request.getHeader().getAppID(), request.getChallenge());
        AuthAssertion a = new AuthAssertion();
        a.setAAID("0043#0002".getBytes());
        a.setAuthenticatorVersion((short) 1);
        a.setAuthenticationMode(Tags.Value_User_Explicitly_Verified);
        a.setSignatureAlgAndEncoding((short) 2);
        a.setAuthnrNonce(new byte[8]);
        a.setFinalChallenge(CryptoHelper.hashWithSHA256(fcp.getBytes()));
        a.setKeyId(keyId);
        a.setSignCounter(counter);
        // The signed data is encoded before setSignature, so the signature covers every field set
        // above it.
        byte[] signature = sign(a.encode_SignedData());
        if (changeSignature) {
            signature[signature.length - 1] ^= 0x01;
        }
        a.setSignature(signature);
        AuthenticatorSignAssertion assertion = new AuthenticatorSignAssertion();
        assertion.setAssertionScheme("UAFV1TLV");
        assertion.setAssertion(Base64URLHelper.encodeToString(a.encode()));
        AuthenticationResponse response = new AuthenticationResponse();
        response.getHeader().setAppID(request.getHeader().getAppID());
        response.setFcParams(fcp);
        response.addAssertion(assertion);
        return response.toJSON();
    }

    @Test
    public void theClientAcceptsTheAppIdOfIssuedRequests() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The calling package is the app itself, which getAppid inspects when it resolves the
        // facet.
        shadowOf(activity).setCallingPackage(activity.getPackageName());
        RegistrationRequest request = new RegistrationRequest();
        request.fromJSON(uafRequest("Reg"));
        // The client must resolve the appID the server issued to the relying party's own facet id.
        assertEquals(server.rp.facetId, UAFFacetID.getAppid(activity, request.getHeader().getAppID(), null));
    }

    @Test
    public void registrationAndAuthenticationVerifyAndForgeriesAreRefused() throws Exception {
        RegistrationRequest request = new RegistrationRequest();
        request.fromJSON(uafRequest("Reg"));
        String fcp = fcp(request.getHeader().getAppID(), request.getChallenge());
        RegAssertion r = new RegAssertion();
        r.setAAID("0043#0002".getBytes());
        r.setAuthenticatorVersion((short) 1);
        r.setAuthenticationMode(Tags.Value_User_Explicitly_Verified);
        r.setSignatureAlgAndEncoding((short) 2);
        r.setPublicKeyAlgAndEncoding((short) 0x101);
        r.setFinalChallenge(CryptoHelper.hashWithSHA256(fcp.getBytes()));
        r.setKeyId(keyId);
        r.setSignCounter(0);
        r.setRegCounter(0);
        // The encoded public key is registered; later authentication signatures are verified
        // against it.
        r.setPublicKey(key.getPublic().getEncoded());
        r.setAttestationBasicFull(false);
        // The key registration data is signed with the private key of the pair being registered.
        r.setSignature(sign(r.encode_KRD()));
        AuthenticatorRegistrationAssertion assertion = new AuthenticatorRegistrationAssertion();
        assertion.setAssertionScheme("UAFV1TLV");
        assertion.setAssertion(Base64URLHelper.encodeToString(r.encode()));
        RegistrationResponse response = new RegistrationResponse();
        response.getHeader().setAppID(request.getHeader().getAppID());
        response.setFCParams(fcp);
        response.addAssertion(assertion);
        // Registration must be accepted with 1200 before any authentication can verify.
        assertEquals(1200, send("Reg", response.toJSON()));

        // Sign counter 1 is above the 0 registered.
        String auth = authResponse(1, false);
        SendUAFResponse send = new SendUAFResponse();
        send.setUafResponse(auth);
        ServerResponse ok = ServerResponse.fromJSON(api.sendResponse("Auth", send.toJSON()).blockingGet());
        assertEquals(1200, ok.getStatusCode());
        // The first additional token is a JWT that the relying party verifies, and it must carry a
        // "tid" claim.
        assertNotNull(server.rp.verifyJwt(ok.getAdditionalTokens()[0].getValue()).get("tid"));

        // Sending the identical accepted response again is refused with 1491.
        assertEquals(1491, send("Auth", auth));
        // Fresh challenge and a higher counter, but a changed signature: refused with 1496.
        assertEquals(1496, send("Auth", authResponse(2, true)));
    }
}
