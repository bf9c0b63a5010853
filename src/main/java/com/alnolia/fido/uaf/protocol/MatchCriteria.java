/*
 * Describes which authenticators a request accepts: lists of AAIDs, vendor ID prefixes, key IDs,
 * algorithms, schemes and attestation types, plus bit-field values for user verification, key and
 * matcher protection, attachment and transaction display, and a version. Setters build the lists
 * up step by step, fromJSON replaces every field from parsed JSON, and each matches method tests
 * one candidate value against the stored criteria. Apart from matchesAttestationType and
 * matchesAttestationTypes, the match methods read their stored field without a null check, so that
 * criterion must be set before calling them.
 */
package com.alnolia.fido.uaf.protocol;

import com.alnolia.fido.uaf.exception.InvalidException;
import com.google.gson.JsonSyntaxException;

import com.alnolia.fido.uaf.application.GJson;

import java.util.ArrayList;

public class MatchCriteria implements UAFObject {

    private ArrayList<String> aaid;

    private ArrayList<String> vendorID;

    private ArrayList<String> keyIDs;

    /**
     * Numeric criteria are boxed so null can mean unset; the match methods unbox them, which
     * throws NullPointerException while they are null.
     */
    private Long userVerification;

    private Short keyProtection;

    private Short matcherProtection;

    private Long attachmentHint;

    private Short tcDisplay;

    private ArrayList<Short> authenticationAlgorithms;

    private ArrayList<String> assertionSchemes;

    private ArrayList<Short> attestationTypes;

    private Short authenticatorVersion;

    private Extension[] exts;

    public MatchCriteria() {

    }

    /**
     * Lists are created on the first add, so a list that was never touched stays null rather than
     * empty.
     */
    public void addAAID(String str) {
        if (aaid == null)
            aaid = new ArrayList<String>();
        aaid.add(str);
    }

    public void addKeyID(String str) {
        if (keyIDs == null)
            keyIDs = new ArrayList<String>();
        keyIDs.add(str);
    }

    @Override
    public void fromJSON(String json) {
        MatchCriteria obj = null;
        try {
            // Gson returns null for empty input, which is turned into a syntax error so both cases
            // reach the same handler.
            obj = GJson.gson.fromJson(json, MatchCriteria.class);
            if (obj == null)
                throw new JsonSyntaxException("empty input");
        } catch (JsonSyntaxException e) {
            // Any parse failure comes out as InvalidException with errorCode -13, thrown through
            // sneakyThrow because fromJSON declares no checked exceptions; no field has been
            // changed at that point.
            InvalidException e1 = new InvalidException();
            e1.errorCode = -13;
            throw sneakyThrow(e1);
        }

        // Every field is overwritten, so criteria set earlier are lost and fields absent from the
        // JSON become null.
        this.aaid = obj.getAAIDList();
        this.vendorID = obj.getVendorIDList();
        this.keyIDs = obj.getKeyIDList();
        this.userVerification = obj.getUserVerification();
        this.keyProtection = obj.getKeyProtection();
        this.matcherProtection = obj.getMatcherProtection();
        this.attachmentHint = obj.getAttachmentHint();
        this.tcDisplay = obj.getTcDisplay();
        this.authenticationAlgorithms = obj.getAuthenticationAlgorithmList();
        this.assertionSchemes = obj.getAssertionSchemeList();
        this.attestationTypes = obj.getAttestationTypeList();
        this.authenticatorVersion = obj.getAuthenticatorVersion();
        this.exts = obj.getExtensions();
    }

    public ArrayList<String> getAAIDList() {
        return aaid;
    }

    /**
     * Array getters return null when the list was never created, otherwise a new array holding the
     * list's current elements.
     */
    public String[] getAAIDs() {
        String[] iDs = null;
        if (aaid != null) {
            iDs = new String[aaid.size()];
            iDs = aaid.toArray(iDs);
        }
        return iDs;
    }

    public ArrayList<String> getAssertionSchemeList() {
        return assertionSchemes;
    }

    public String[] getAssertionSchemes() {
        String[] iDs = null;
        if (assertionSchemes != null) {
            iDs = new String[assertionSchemes.size()];
            iDs = assertionSchemes.toArray(iDs);
        }
        return iDs;
    }

    public Long getAttachmentHint() {
        return this.attachmentHint;
    }

    public ArrayList<Short> getAttestationTypeList() {
        return attestationTypes;
    }

    public Short[] getAttestationTypes() {
        Short[] ids = null;
        if (attestationTypes != null) {
            ids = new Short[attestationTypes.size()];
            ids = attestationTypes.toArray(ids);
        }
        return ids;
    }

    public ArrayList<Short> getAuthenticationAlgorithmList() {
        return authenticationAlgorithms;
    }

    public Short[] getAuthenticationAlgorithms() {
        Short[] ids = null;
        if (authenticationAlgorithms != null) {
            ids = new Short[authenticationAlgorithms.size()];
            ids = authenticationAlgorithms.toArray(ids);
        }
        return ids;
    }

    public Short getAuthenticatorVersion() {
        return this.authenticatorVersion;
    }

    public Extension[] getExtensions() {
        return exts;
    }

    public ArrayList<String> getKeyIDList() {
        return keyIDs;
    }

    public String[] getKeyIDs() {
        String[] ids = null;
        if (keyIDs != null) {
            ids = new String[keyIDs.size()];
            ids = keyIDs.toArray(ids);
        }
        return ids;
    }

    public Short getKeyProtection() {
        return this.keyProtection;
    }

    public Short getMatcherProtection() {
        return this.matcherProtection;
    }

    public Short getTcDisplay() {
        return this.tcDisplay;
    }

    public Long getUserVerification() {
        return this.userVerification;
    }

    /**
     * Written with the old array-after-parameters syntax; it returns String[] like the other array
     * getters.
     */
    public String getVendorID()[] {
        return vendorID == null ? null : vendorID.toArray(new String[vendorID.size()]);
    }

    public ArrayList<String> getVendorIDList() {
        return vendorID;
    }

    /**
     * The comparison ignores case, unlike matchesAssertionSchemes, which uses equals.
     */
    public boolean matchesAAID(String aaid) {
        boolean match = false;
        for (int l = 0; l < this.aaid.size(); l++) {
            if (this.aaid.get(l).equalsIgnoreCase(aaid)) {
                match = true;
                break;
            }
        }
        return match;
    }

    public boolean matchesAssertionSchemes(String schemes) {
        boolean match = false;
        for (int l = 0; l < this.assertionSchemes.size(); l++) {
            if (this.assertionSchemes.get(l).equals(schemes)) {
                match = true;
                break;
            }
        }
        return match;
    }

    public boolean matchesAttachmentHint(long hint) {
        boolean match = false;
        // The stored hint is ANDed with the argument and matches only if the result is exactly one
        // of nine single bits, 0x0001 to 0x0100: stored 0x0003 with hint 0x0002 gives 0x0002,
        // true, but hint 0x0003 gives 0x0003, which has no case, so false; a lone shared bit
        // 0x0200 is also false.
        int temp = (int)(attachmentHint & hint);
        switch (temp) {
            case 0x0001:
            case 0x0002:
            case 0x0004:
            case 0x0008:
            case 0x0010:
            case 0x0020:
            case 0x0040:
            case 0x0080:
            case 0x0100:
                match = true;
                break;
            case 0:
                match = false;
                break;
        }

        return match;
    }

    public boolean matchesAttestationType(short type) {
        // Going through the array getter means an unset list returns false here instead of
        // throwing.
        Short[] attestationTypes = getAttestationTypes();

        if (attestationTypes == null)
            return false;

        for (int i = 0; i < attestationTypes.length; i++) {
            // Each stored type is ANDed with the argument, and only results of exactly 0x3E07 or
            // 0x3E08 count: stored 0x3E07 with 0x3E07 matches, while stored 0x3E07 with 0x3E08
            // gives 0x3E00 and does not.
            int temp = (int)(attestationTypes[i] & type);
            switch (temp) {
                case 0x3E07:
                case 0x3E08:
                    return true;
            }
        }
        return false;
    }

    /**
     * Stops at the first argument type that matches; an empty array returns false and a null one
     * throws NullPointerException.
     */
    public boolean matchesAttestationTypes(Short[] attestationTypes) {
        boolean match = false;
        for (int i = 0; i < attestationTypes.length; i++) {
            match = matchesAttestationType(attestationTypes[i]);
            if (match)
                break;
        }
        return match;
    }

    public boolean matchesAuthenticatorVersion(short version) {
        // True when the stored version is less than or equal to the given one, so stored 1 matches
        // 1 and 2 but not 0.
        return this.authenticatorVersion <= version ? true : false;
    }

    public boolean matchesAuththencationAlgorithms(short algorithms) {
        boolean match = false;

        for (int l = 0; l < this.authenticationAlgorithms.size(); l++) {
            // The stored Short is unboxed because the other side is a primitive short, so the
            // values are compared as numbers, not as references.
            if (this.authenticationAlgorithms.get(l) == algorithms) {
                match = true;
                break;
            }
        }
        return match;
    }

    /**
     * Returns the argument IDs found in the stored list, in stored-list order, once per matching
     * pair, so a value repeated in either array comes back repeatedly; a null argument or no
     * overlap gives null, not an empty array.
     */
    public String[] matchesKeyIDs(String[] keyIDs) {
        ArrayList<String> arrayMatch = null;
        String[] match = null;
        int i, j;

        if (keyIDs == null) {
            return null;
        }
        else if (keyIDs != null) {
            arrayMatch = new ArrayList<String>();
            for (i = 0, j = this.keyIDs.size(); i < j; i++) {
                for (int k = 0, l = keyIDs.length; k < l; k++) {
                    if (this.keyIDs.get(i).equals(keyIDs[k]))
                        arrayMatch.add(keyIDs[k]);
                }
            }
            if (arrayMatch.size() == 0)
                return null;
            match = new String[arrayMatch.size()];
            match = arrayMatch.toArray(match);
        }
        return match;
    }

    public boolean matchesKeyProtection(long protection) {
        boolean match = false;
        // Same single-bit rule as matchesAttachmentHint over the five bits 0x0001 to 0x0010:
        // stored 0x0005 with argument 0x0004 matches, but with 0x0005 it does not.
        int temp = (int)(keyProtection & protection);
        switch (temp) {
            case 0x0001:
            case 0x0002:
            case 0x0004:
            case 0x0008:
            case 0x0010:
                match = true;
                break;
            case 0:
                match = false;
                break;
        }

        return match;
    }

    public boolean matchesMatcherProtection(long protection) {
        boolean match = false;
        // Only results of 0x0001, 0x0002 or 0x0004 match; a result with two bits set, such as
        // 0x0003, does not.
        int temp = (int)(matcherProtection & protection);
        switch (temp) {
            case 0x0001:
            case 0x0002:
            case 0x0004:
                match = true;
                break;
            case 0:
                match = false;
                break;
        }

        return match;
    }

    public boolean matchesTCDisplay(short tcDisplay) {
        boolean match = false;
        // Same five single-bit cases as matchesKeyProtection, applied to the tcDisplay field
        // against the parameter of the same name.
        int temp = (int)(this.tcDisplay & tcDisplay);
        switch (temp) {
            case 0x0001:
            case 0x0002:
            case 0x0004:
            case 0x0008:
            case 0x0010:
                match = true;
                break;
            case 0:
                match = false;
                break;
        }
        return match;
    }

    public boolean matchesUserVerification(long userVerification) {
        // The stored Long is unboxed, so this compares numbers. An exact match always wins;
        // otherwise a value carrying 0x400 never matches: stored 0x402 with 0x002 fails, while
        // stored 0x006 with 0x002 matches on bit 0x002.
        if (this.userVerification == userVerification)
            return true;
        // without the 0x400 bit on either side, any shared bit is a match
        else if ((userVerification & 0x400L) == 0
                && (this.userVerification & 0x400L) == 0
                && (userVerification & this.userVerification) != 0)
            return true;
        return false;
    }

    public boolean matchesVendorID(String vendorID) {
        boolean match = false;
        // Only the first four characters of the argument are compared, ignoring case, with the
        // stored prefixes that setVendorID also cut to four; an argument shorter than four
        // characters throws StringIndexOutOfBoundsException.
        String vendorID4th = vendorID.substring(0, 4);
        for (int i = 0, j = this.vendorID.size(); i < j; i++) {
            if (this.vendorID.get(i).equalsIgnoreCase(vendorID4th)) {
                match = true;
                break;
            }
        }
        return match;
    }

    /**
     * These array setters append to any existing list instead of replacing it, and a null array
     * throws NullPointerException.
     */
    public void setAAIDs(String[] iDs) {
        if (this.aaid == null)
            this.aaid = new ArrayList<String>();
        for (int i = 0, j = iDs.length; i < j; i++) {
            this.aaid.add(iDs[i]);
        }
    }

    public void setAssertionSchemes(String[] iDs) {
        if (this.assertionSchemes == null)
            this.assertionSchemes = new ArrayList<String>();
        for (int i = 0, j = iDs.length; i < j; i++) {
            this.assertionSchemes.add(iDs[i]);
        }
    }

    public void setAttachmentHint(long attachmentHint) {
        this.attachmentHint = attachmentHint;
    }

    public void setAttestationTypes(Short[] ids) {
        if (this.attestationTypes == null)
            this.attestationTypes = new ArrayList<Short>();
        for (int i = 0, j = ids.length; i < j; i++) {
            this.attestationTypes.add(ids[i]);
        }
    }

    public void setAuthenticationAlgorithms(Short[] ids) {
        if (this.authenticationAlgorithms == null)
            this.authenticationAlgorithms = new ArrayList<Short>();
        for (int i = 0, j = ids.length; i < j; i++) {
            this.authenticationAlgorithms.add(ids[i]);
        }
    }

    public void setAuthenticatorVersion(short version) {
        this.authenticatorVersion = version;
    }

    public void setExtension(Extension[] ext) {
        this.exts = ext;
    }

    public void setKeyIDs(String[] iDs) {
        // A null array is ignored, and an empty array on an unset list leaves it null, so
        // getKeyIDs still returns null.
        if (iDs == null)
            return;

        if (keyIDs == null) {
            if (iDs.length > 0)
                keyIDs = new ArrayList<String>();
        }

        for (int i = 0, j = iDs.length; i < j; i++) {
            keyIDs.add(iDs[i]);
        }
    }

    public void setKeyProtection(short protection) {
        this.keyProtection = protection;
    }

    public void setMatcherProtection(short protection) {
        this.matcherProtection = protection;
    }

    public void setTcDisplay(short tcDisplay) {
        this.tcDisplay = tcDisplay;
    }

    public void setUserVerification(long userVerification) {
        this.userVerification = userVerification;
    }

    public void setVendorID(String aaid) {
        if (vendorID == null)
            vendorID = new ArrayList<String>();
        // Only the first four characters are kept, so "ABCDEF" adds "ABCD"; input shorter than
        // four characters throws StringIndexOutOfBoundsException.
        String vendorID4th = aaid.substring(0, 4);
        vendorID.add(vendorID4th);
    }

    @Override
    public String toJSON() {
        return GJson.gson.toJson(this);
    }

    /**
     * Only the AAID list is checked: a created but empty list counts as valid, and every other
     * field is ignored.
     */
    public boolean validCheck() {
        boolean valid = true;
        if (this.aaid == null) {
            valid = false;
        }
        return valid;
    }

    @Override
    public void validate() {

    }

    // Throws a checked exception from a method that does not declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked and erased, so the throw compiles without a
        // throws clause; the RuntimeException return type only lets callers write throw
        // sneakyThrow(e), since the method never returns normally.
        throw (T) thrown;
    }
}
