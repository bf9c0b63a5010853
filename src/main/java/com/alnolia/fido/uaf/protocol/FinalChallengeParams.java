/*
 * Holds the appID, challenge, facetID and channel binding of a final challenge, and moves them as
 * JSON that is itself wrapped in Base64URLHelper-encoded UTF-8 text. fromJSON and toJSON undo each
 * other, while trustedFacets stays outside that text and must be attached by the caller. verify
 * compares this instance with the one passed in, using that one's trustedFacets, and throws
 * UAFException at the first mismatch; validate feeds each field through one shared Validation
 * object.
 */
package com.alnolia.fido.uaf.protocol;

import com.alnolia.fido.uaf.exception.InvalidException;
import com.alnolia.fido.uaf.exception.UAFException;
import com.alnolia.fido.uaf.util.Base64URLHelper;
import com.google.android.gms.internal.measurement.c3_2;

import com.alnolia.fido.uaf.application.GJson;

import java.io.UnsupportedEncodingException;

public class FinalChallengeParams implements UAFObject {

    /**
     * Values handed to the validation calls in validate; the challenge alone gets both
     * challengeMaxSize and challengeMinSize.
     */
    private final int appIDMaxSize = 512;
    private final int challengeMaxSize = 64;
    private final int challengeMinSize = 8;
    private final int facetIDMaxSize = 512;

    private String appID;
    private String challenge;
    private ChannelBinding channelBinding;
    private String facetID;
    /**
     * fromJSON copies only the four other fields, so this is never filled from input; verify reads
     * it from its argument, which therefore needs setTrustedFacets first.
     */
    private transient TrustedFacets trustedFacets;

    public FinalChallengeParams() {

    }

    @Override
    public void fromJSON(String challengeParams) {
        // The argument is encoded text, not raw JSON: it is decoded to bytes, read as UTF-8 and
        // only then parsed.
        byte[] binChallengeParam = Base64URLHelper.decode(challengeParams);
        String jcp = null;
        try {
            jcp = new String(binChallengeParam, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Parsing into this.getClass() means a subclass instance is parsed as that subclass before
        // its fields are copied.
        FinalChallengeParams params = (FinalChallengeParams) GJson.gson.fromJson(jcp, this.getClass());

        this.appID = params.getAppID();
        this.challenge = params.getChallenge();
        this.facetID = params.getFacetID();
        this.channelBinding = params.getChannelBinding();
    }

    /**
     * @return the appID
     */
    public String getAppID() {
        return appID;
    }

    /**
     * @return the challenge
     */
    public String getChallenge() {
        return challenge;
    }

    /**
     * @return the channelBinding
     */
    public ChannelBinding getChannelBinding() {
        return channelBinding;
    }

    /**
     * @return the facetID
     */
    public String getFacetID() {
        return facetID;
    }

    /**
     * @return the trustedFacets
     */
    public TrustedFacets getTrustedFacets() {
        return trustedFacets;
    }

    /**
     * @param appID the appID to set
     */
    public void setAppID(String appID) {
        this.appID = appID;
    }

    /**
     * @param challenge the challenge to set
     */
    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    /**
     * @param channelBinding the channelBinding to set
     */
    public void setChannelBinding(ChannelBinding channelBinding) {
        this.channelBinding = channelBinding;
    }

    /**
     * @param facetID the facetID to set
     */
    public void setFacetID(String facetID) {
        this.facetID = facetID;
    }

    /**
     * @param trustedFacets the trustedFacets to set
     */
    public void setTrustedFacets(TrustedFacets trustedFacets) {
        this.trustedFacets = trustedFacets;
    }

    @Override
    public String toJSON() {
        // JSON is built first and its UTF-8 bytes then encoded, giving the same wrapped form
        // fromJSON expects.
        String jcp = GJson.gson.toJson(this);
        String binChallengeParam = null;
        try {
            binChallengeParam = Base64URLHelper.encodeToString(jcp.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return binChallengeParam;
    }

    @Override
    public void validate() throws InvalidException {
        String clazz = this.getClass().getName();

        // One Validation object is reused: each field in turn goes into its c field and gets the x
        // and t calls, the size constants go to q, r is called for the challenge only, and
        // channelBinding gets no size call.
        c3_2 Validation = new c3_2(11, clazz);
        Validation.c = appID;
        Validation.x();
        Validation.t();
        Validation.q(appIDMaxSize);

        Validation.c = challenge;
        Validation.x();
        Validation.t();
        Validation.q(challengeMaxSize);
        Validation.r(challengeMinSize);

        Validation.c = facetID;
        Validation.x();
        Validation.t();
        Validation.q(facetIDMaxSize);

        Validation.c = channelBinding;
        Validation.x();
        Validation.t();
    }

    /**
     * Checks run in the order appID, challenge, facetID, channel binding, and the first failure
     * throws, so the method never returns false; appID and challenge must match exactly, case
     * included.
     */
    public boolean verify(FinalChallengeParams finalChallengeParams, boolean bindingCheck) throws UAFException {

        if (!appID.equals(finalChallengeParams.getAppID())) {
            throw new UAFException(1498, "AppID mismatched");
        }

        if (!challenge.equals(finalChallengeParams.getChallenge())) {
            throw new UAFException(1498, "Challenge value mismatched");
        }

        // This object's facetID is checked against the argument's trustedFacets, not this
        // object's, and that trustedFacets must be non-null.
        if (!finalChallengeParams.getTrustedFacets().verifyFacetID(facetID)) {
            throw new UAFException(1498, "FacetID value mismatched");
        }

        // With bindingCheck false the binding is skipped; otherwise this object's channelBinding
        // must be non-null, and a mismatch throws code 1490 with no message.
        if (bindingCheck) {
            if (!(channelBinding.verify(finalChallengeParams.getChannelBinding()))) {
                throw new UAFException(1490);
            }
        }

        return true;
    }

}
