package server;

import com.alnolia.fido.uaf.application.GetUAFRequest;
import com.alnolia.fido.uaf.application.ReturnUAFRequest;
import com.alnolia.fido.uaf.application.SendUAFResponse;
import com.alnolia.fido.uaf.application.ServerResponse;
import com.alnolia.fido.uaf.application.StatusCode;
import com.alnolia.fido.uaf.application.Token;
import com.alnolia.fido.uaf.application.UAFReqContext;
import com.alnolia.fido.uaf.exception.UAFException;
import com.alnolia.fido.uaf.metadata.MetadataStatement;
import com.alnolia.fido.uaf.processor.AuthPubKey;
import com.alnolia.fido.uaf.processor.AuthResp;
import com.alnolia.fido.uaf.processor.RegResp;
import com.alnolia.fido.uaf.protocol.AuthenticationRequest;
import com.alnolia.fido.uaf.protocol.AuthenticatorRegistrationAssertion;
import com.alnolia.fido.uaf.protocol.AuthenticatorSignAssertion;
import com.alnolia.fido.uaf.protocol.ChannelBinding;
import com.alnolia.fido.uaf.protocol.DeregisterAuthenticator;
import com.alnolia.fido.uaf.protocol.DeregistrationRequest;
import com.alnolia.fido.uaf.protocol.FinalChallengeParams;
import com.alnolia.fido.uaf.protocol.MatchCriteria;
import com.alnolia.fido.uaf.protocol.Policy;
import com.alnolia.fido.uaf.protocol.RegistrationRequest;
import com.alnolia.fido.uaf.protocol.TrustedFacets;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * STAND-IN for the FIDO UAF relying party the app talks to (part of the server stand-in,
 * {@link StandInServer} routes rpserver/httpapi/FIDO/* and fcm/register/FIDO here). Not the
 * original server: it issues and verifies for real with the project's own UAF library
 * (com.alnolia.fido.uaf processor/protocol classes), keeping its state in memory.
 *
 * POST rpserver/httpapi/FIDO/Get             GetUAFRequest {op, context: UAFReqContext JSON with
 *      userName} -> ReturnUAFRequest {statusCode, uafRequest, op, lifetimeMillis}. Reg: a
 *      RegistrationRequest with a fresh challenge, appID = the app's facet, a policy accepting
 *      the known AAIDs; Auth: an AuthenticationRequest accepting the user's registered keys
 *      (1404 when there are none); Dereg: a DeregistrationRequest of the user's keys, which are
 *      forgotten.
 * POST rpserver/httpapi/FIDO/Get/forceDereg  the same body; forgets the user's keys, then
 *      answers as Get with op Reg.
 * POST rpserver/httpapi/FIDO/Send/Reg|Auth   SendUAFResponse {uafResponse, context} ->
 *      ServerResponse {statusCode, description, additionalTokens}. The challenge must be one this
 *      server issued for that operation and not used or expired (else 1491); the final challenge
 *      params must match (1498). Reg: each assertion is checked against the metadata (AAID,
 *      version, attestation type, certificate path to the attestation root for basic full) and
 *      its signature; verified keys are kept per user (1496 when none verifies). Auth: the key
 *      must be registered to the user (1481), the signature must verify with the registered key
 *      and the sign counter must grow (1496); success adds a JWT (HS256) whose payload holds tid.
 * POST rpserver/httpapi/FIDO/UserCancel       {context} -> {returnCode, errorMessage}: drops the
 *      user's outstanding requests (0000, or 1404 when there were none).
 * GET  fcm/register/FIDO ?userName&fcmTokenId&pkgName&deviceId&deviceType (Base64 values) ->
 *      {returnCode, msg}; records the FCM token for the user.
 */
public final class FidoRelyingParty {
    static final String UAF_TYPE = "application/fido+uaf; charset=utf-8";

    /** The app's facet ID: android:apk-key-hash: + unpadded Base64 SHA-1 of its signing certificate. */
    public final String facetId;
    /** The signing certificate (DER) the host installs for the app so that its facet is {@link #facetId}. */
    public final byte[] appSigningCertificate;
    final Map<String, MetadataStatement> metadata = new LinkedHashMap<>();
    final long lifetimeMillis;
    final byte[] jwtSecret = new byte[32];
    final SecureRandom random = new SecureRandom();

    /** Keys by canonical user name ({@link #canonical}), then key ID. */
    public final Map<String, Map<String, Registration>> registrations = new ConcurrentHashMap<>();
    /** FCM tokens by user name. */
    public final Map<String, String> fcmTokens = new ConcurrentHashMap<>();
    /** Outstanding requests by challenge. */
    final Map<String, Issued> issued = new ConcurrentHashMap<>();
    /** Sign-ins the relying party accepted: canonical user name by tid. */
    public final Map<String, String> signIns = new ConcurrentHashMap<>();
    /** The tid the next Auth request of a user belongs to (a queued FIDO push), by canonical user name. */
    public final Map<String, String> pendingTids = new ConcurrentHashMap<>();

    public static final class Registration {
        public String aaid;
        public String keyId;
        public String publicKey;
        public short publicKeyFormat;
        public short signAlgorithm;
        public int signCounter;
    }

    static final class Issued {
        String op;
        String userName;
        long expires;
        Policy policy;
        String tid;
    }

    /** Company codes: a user is named customerCode@userId (push auth) or userId@customerCode (account key). */
    final java.util.Set<String> companyCodes;

    FidoRelyingParty(JsonObject config, java.util.Set<String> companyCodes) throws Exception {
        this.companyCodes = companyCodes;
        // The certificate path check looks its provider up as "SC" (SpongyCastle), as
        // com.alnolia.fido.uaf.util.DSCertificate registers it; a server registers it at start.
        if (java.security.Security.getProvider("SC") == null) {
            java.security.Security.addProvider(new org.spongycastle.jce.provider.BouncyCastleProvider());
        }
        appSigningCertificate = Base64.getDecoder().decode(config.get("appSigningCertificate").getAsString());
        facetId = "android:apk-key-hash:" + Base64.getEncoder().withoutPadding()
                .encodeToString(MessageDigest.getInstance("SHA-1").digest(appSigningCertificate));
        lifetimeMillis = config.get("requestLifetimeMillis").getAsLong();
        for (JsonElement aaid : config.getAsJsonArray("aaids")) {
            JsonObject ms = new JsonObject();
            ms.addProperty("aaid", aaid.getAsString());
            ms.addProperty("authenticatorVersion", config.get("authenticatorVersion").getAsInt());
            ms.addProperty("assertionScheme", "UAFV1TLV");
            com.google.gson.JsonArray types = new com.google.gson.JsonArray();
            types.add(15879);
            types.add(15880);
            ms.add("attestationTypes", types);
            com.google.gson.JsonArray roots = new com.google.gson.JsonArray();
            roots.add(config.get("attestationRoot").getAsString());
            ms.add("attestationRootCertificates", roots);
            metadata.put(aaid.getAsString(), MetadataStatement.fromJSON(ms.toString()));
        }
        random.nextBytes(jwtSecret);
    }

    // ---------------------------------------------------------------- Get

    /** rpserver/httpapi/FIDO/Get and Get/forceDereg. */
    public String get(String body, boolean forceDereg) {
        ReturnUAFRequest ret = new ReturnUAFRequest();
        try {
            GetUAFRequest request = GetUAFRequest.fromJSON(body);
            String userName = canonical(UAFReqContext.fromJSON(request.getContext()).getUserName());
            String op = forceDereg ? "Reg" : request.getOp();
            if (userName == null || userName.isEmpty() || op == null) {
                ret.setStatusCode(StatusCode.BAD_REQUEST);
                return ret.toJSON();
            }
            if (forceDereg) {
                registrations.remove(userName);
            }
            ret.setOp(op);
            ret.setLifetimeMillis(lifetimeMillis);
            switch (op) {
                case "Reg" -> ret.setUafRequest(registrationRequest(userName));
                case "Auth" -> {
                    String uaf = authenticationRequest(userName);
                    if (uaf == null) {
                        ret.setStatusCode(StatusCode.NOT_FOUND);
                        return ret.toJSON();
                    }
                    ret.setUafRequest(uaf);
                }
                case "Dereg" -> ret.setUafRequest(deregistrationRequest(userName));
                default -> {
                    ret.setStatusCode(StatusCode.BAD_REQUEST);
                    return ret.toJSON();
                }
            }
            ret.setStatusCode(StatusCode.OK);
        } catch (Exception e) {
            ret.setStatusCode(StatusCode.BAD_REQUEST);
        }
        return ret.toJSON();
    }

    String challenge() {
        byte[] b = new byte[32];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    Issued issue(String op, String userName, String challenge, Policy policy) {
        Issued i = new Issued();
        i.op = op;
        i.userName = userName;
        i.expires = System.currentTimeMillis() + lifetimeMillis;
        i.policy = policy;
        issued.put(challenge, i);
        return i;
    }

    String registrationRequest(String userName) {
        RegistrationRequest r = new RegistrationRequest();
        r.setAppID(facetId);
        String challenge = challenge();
        r.setChallenge(Base64.getUrlDecoder().decode(challenge));
        r.setUserName(userName);
        Policy policy = new Policy();
        MatchCriteria[][] accepted = new MatchCriteria[metadata.size()][];
        int n = 0;
        for (String aaid : metadata.keySet()) {
            MatchCriteria mc = new MatchCriteria();
            mc.addAAID(aaid);
            accepted[n++] = new MatchCriteria[]{mc};
        }
        policy.setAccepted(accepted);
        Map<String, Registration> keys = registrations.get(userName);
        if (keys != null && !keys.isEmpty()) {
            MatchCriteria[] disallowed = new MatchCriteria[keys.size()];
            n = 0;
            for (Registration k : keys.values()) {
                MatchCriteria mc = new MatchCriteria();
                mc.addAAID(k.aaid);
                mc.addKeyID(k.keyId);
                disallowed[n++] = mc;
            }
            policy.setDisallowed(disallowed);
        }
        r.setPolicy(policy);
        issue("Reg", userName, r.getChallenge(), policy);
        return r.toJSON();
    }

    String authenticationRequest(String userName) {
        Map<String, Registration> keys = registrations.get(userName);
        if (keys == null || keys.isEmpty()) {
            return null;
        }
        AuthenticationRequest a = new AuthenticationRequest();
        a.setAppID(facetId);
        String challenge = challenge();
        a.setChallenge(Base64.getUrlDecoder().decode(challenge));
        Policy policy = new Policy();
        MatchCriteria[][] accepted = new MatchCriteria[keys.size()][];
        int n = 0;
        for (Registration k : keys.values()) {
            MatchCriteria mc = new MatchCriteria();
            mc.addAAID(k.aaid);
            mc.addKeyID(k.keyId);
            accepted[n++] = new MatchCriteria[]{mc};
        }
        policy.setAccepted(accepted);
        a.setPolicy(policy);
        Issued i = issue("Auth", userName, a.getChallenge(), policy);
        String tid = pendingTids.remove(userName);
        i.tid = tid != null ? tid : hex(8);
        return a.toJSON();
    }

    String deregistrationRequest(String userName) {
        Map<String, Registration> keys = registrations.remove(userName);
        List<Registration> list = keys != null ? new ArrayList<>(keys.values()) : new ArrayList<>();
        DeregistrationRequest d = new DeregistrationRequest(list.size());
        d.setAppID(facetId);
        for (int n = 0; n < list.size(); n++) {
            DeregisterAuthenticator da = new DeregisterAuthenticator();
            da.setAAID(list.get(n).aaid);
            da.setKeyID(list.get(n).keyId);
            d.setAuthenticator(da, n);
        }
        return d.toJSON();
    }

    // ---------------------------------------------------------------- Send

    /** rpserver/httpapi/FIDO/Send/{op}. */
    public String send(String op, String body) {
        ServerResponse response = new ServerResponse();
        try {
            SendUAFResponse send = SendUAFResponse.fromJSON(body);
            if ("Reg".equals(op)) {
                register(send.getUafResponse(), response);
            } else if ("Auth".equals(op)) {
                authenticate(send.getUafResponse(), response);
            } else {
                response.setStatusCode(StatusCode.BAD_REQUEST);
            }
        } catch (UAFException e) {
            response.setStatusCode(e.statusCode);
        } catch (Exception e) {
            response.setStatusCode(StatusCode.BAD_REQUEST);
        }
        if (response.getStatusCode() != 0) {
            response.setDescription(StatusCode.getStatusMessage(response.getStatusCode()));
        }
        return response.toJSON();
    }

    /** The outstanding request the challenge names, taken out: each is good once. */
    Issued take(String op, String challenge) throws UAFException {
        Issued i = challenge != null ? issued.remove(challenge) : null;
        if (i == null || !op.equals(i.op) || System.currentTimeMillis() > i.expires) {
            throw new UAFException(StatusCode.REQUEST_INVALID, "Unknown, used or expired challenge");
        }
        return i;
    }

    FinalChallengeParams expected(String challenge) throws UAFException {
        FinalChallengeParams fcp = new FinalChallengeParams();
        fcp.setAppID(facetId);
        fcp.setChallenge(challenge);
        fcp.setFacetID(facetId);
        fcp.setChannelBinding(new ChannelBinding());
        fcp.setTrustedFacets(TrustedFacets.fromJSON(
                "{\"trustedFacets\":[{\"version\":{\"major\":1,\"minor\":0},\"ids\":[\"" + facetId + "\"]}]}"));
        return fcp;
    }

    void register(String uafResponse, ServerResponse response) throws UAFException {
        RegResp reg = new RegResp();
        reg.parseMessage(uafResponse);
        Issued i = take("Reg", reg.getChallenge());
        reg.setFCParams(expected(reg.getChallenge()));
        reg.setMetadataStatements(metadata);
        reg.setServerPolicy(i.policy);
        AuthenticatorRegistrationAssertion[] verified = reg.verify();
        if (verified == null) {
            throw new UAFException(StatusCode.UNACCEPTABLE_ATTESTATION, "No assertion verified");
        }
        Map<String, Registration> keys = registrations.computeIfAbsent(i.userName, k -> new ConcurrentHashMap<>());
        for (AuthenticatorRegistrationAssertion a : verified) {
            Registration r = new Registration();
            r.aaid = a.getAAID();
            r.keyId = a.getKeyID();
            r.publicKey = a.getPublicKey();
            r.publicKeyFormat = a.getPublicKeyAlgAndEncoding();
            r.signAlgorithm = a.getSignatureAlgAndEncoding();
            r.signCounter = a.getSignCounter();
            keys.put(r.keyId, r);
        }
        response.setStatusCode(StatusCode.OK);
    }

    void authenticate(String uafResponse, ServerResponse response) throws Exception {
        AuthResp auth = new AuthResp();
        auth.parseMessage(uafResponse);
        Issued i = take("Auth", auth.getChallenge());
        Map<String, Registration> keys = registrations.getOrDefault(i.userName, Map.of());
        Map<String, AuthPubKey> pubKeys = new HashMap<>();
        for (AuthenticatorSignAssertion a : auth.getAssertions()) {
            Registration r = keys.get(a.getKeyID());
            if (r == null || !r.aaid.equalsIgnoreCase(a.getAAID())) {
                throw new UAFException(StatusCode.UNKNOWN_KEYID, "Key not registered to the user");
            }
            AuthPubKey key = new AuthPubKey();
            key.setKeyId(r.keyId);
            key.setPublicKey(r.publicKey);
            key.setPublicKeyFormat(r.publicKeyFormat);
            key.setSignAlgorithm(r.signAlgorithm);
            pubKeys.put(r.keyId, key);
        }
        auth.setFCParams(expected(auth.getChallenge()));
        auth.setMetadataStatements(metadata);
        auth.setPublicKey(pubKeys);
        AuthenticatorSignAssertion[] verified = auth.verify();
        if (verified == null) {
            throw new UAFException(StatusCode.UNACCEPTABLE_ATTESTATION, "Signature verification failed");
        }
        for (AuthenticatorSignAssertion a : verified) {
            Registration r = keys.get(a.getKeyID());
            // A counter that does not grow means a cloned authenticator or a replayed signature.
            if ((r.signCounter != 0 || a.getSignCounter() != 0) && a.getSignCounter() <= r.signCounter) {
                throw new UAFException(StatusCode.UNACCEPTABLE_ATTESTATION, "Sign counter did not grow");
            }
        }
        for (AuthenticatorSignAssertion a : verified) {
            keys.get(a.getKeyID()).signCounter = a.getSignCounter();
        }
        Token token = new Token();
        token.setType("JWT");
        token.setValue(jwt(i.tid, i.userName));
        signIns.put(i.tid, i.userName);
        response.setAdditionalToken(token);
        response.setStatusCode(StatusCode.OK);
    }

    String jwt(String tid, String userName) throws Exception {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        JsonObject payload = new JsonObject();
        payload.addProperty("tid", tid);
        payload.addProperty("sub", userName);
        payload.addProperty("iat", System.currentTimeMillis() / 1000);
        String signingInput = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + b64.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(jwtSecret, "HmacSHA256"));
        return signingInput + "." + b64.encodeToString(mac.doFinal(signingInput.getBytes(StandardCharsets.US_ASCII)));
    }

    /** Whether the token is one this server signed; its payload JSON, else null. */
    public JsonObject verifyJwt(String token) throws Exception {
        String[] parts = token.split("\\.");
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(jwtSecret, "HmacSHA256"));
        String expected = Base64.getUrlEncoder().withoutPadding().encodeToString(
                mac.doFinal((parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII)));
        if (!MessageDigest.isEqual(expected.getBytes(StandardCharsets.US_ASCII), parts[2].getBytes(StandardCharsets.US_ASCII))) {
            return null;
        }
        return JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    // ---------------------------------------------------------------- UserCancel, FCM

    /** rpserver/httpapi/FIDO/UserCancel: the context names the user (JSON with userName, or the name itself). */
    public JsonObject userCancel(String body) {
        JsonObject r = new JsonObject();
        String userName = null;
        try {
            JsonElement context = JsonParser.parseString(body).getAsJsonObject().get("context");
            String text = context != null && !context.isJsonNull() ? context.getAsString() : null;
            if (text != null && text.trim().startsWith("{")) {
                JsonElement u = JsonParser.parseString(text).getAsJsonObject().get("userName");
                userName = u != null ? canonical(u.getAsString()) : null;
            } else {
                userName = canonical(text);
            }
        } catch (Exception e) {
            userName = null;
        }
        boolean dropped = false;
        if (userName != null) {
            for (Map.Entry<String, Issued> e : issued.entrySet()) {
                if (userName.equals(e.getValue().userName) && issued.remove(e.getKey()) != null) {
                    dropped = true;
                }
            }
        }
        r.addProperty("returnCode", dropped ? "0000" : "1404");
        r.addProperty("errorMessage", dropped ? "" : "no outstanding request");
        return r;
    }

    /** fcm/register/FIDO: records the user's FCM token. */
    public JsonObject registerFcm(Map<String, String> query) {
        JsonObject r = new JsonObject();
        String userName = canonical(decode(query.get("userName")));
        String token = decode(query.get("fcmTokenId"));
        if (userName == null || userName.isEmpty() || token == null || token.isEmpty()) {
            r.addProperty("returnCode", "2002");
            r.addProperty("msg", "userName and fcmTokenId are required");
        } else {
            fcmTokens.put(userName, token);
            r.addProperty("returnCode", "0000");
            r.addProperty("msg", "registered");
        }
        return r;
    }

    /** One name per user whichever way round it is written: userId@customerCode. */
    public String canonical(String userName) {
        if (userName == null) {
            return null;
        }
        int at = userName.indexOf('@');
        if (at > 0 && companyCodes.contains(userName.substring(0, at)) && !companyCodes.contains(userName.substring(at + 1))) {
            return userName.substring(at + 1) + "@" + userName.substring(0, at);
        }
        return userName;
    }

    static String decode(String b64) {
        if (b64 == null) {
            return null;
        }
        try {
            return new String(Base64.getMimeDecoder().decode(b64.replace('-', '+').replace('_', '/')), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    String hex(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
