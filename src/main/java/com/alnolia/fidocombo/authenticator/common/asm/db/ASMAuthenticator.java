package com.alnolia.fidocombo.authenticator.common.asm.db;

/**
 * This class is a data structure for ASM Authenticator column in ASMDB
 *
 * @see ASMDBHelper
 */
public class ASMAuthenticator {
    /**
     * One row of the authenticator table. createAuthenticatorInfo leaves this index unset; install
     * fills it from the config table counter and then advances that counter by one.
     */
    private short authenticatorIndex;
    /**
     * Set from the metadata statement's AAID; uninstall deletes the authenticator by this value.
     */
    private String AAID;
    private String asmVersions;   // A list of supported UAF ASM versions of the authenticator with this AAID, as JSON.
    private boolean isUserEnrolled;  // True if a user is enrolled in the authenticator.
    private boolean hasSettings;   // True if there are user settings for this authenticator.
    private String assertionscheme;  // Usually "UAFV1TLV".
    private short authenticationAlg;   //	The authentication algorithm supported by the authenticator, copied from the Metadata Statement authenticationAlgorithm value.
    private String attestationTypes;   //	The attestation types supported by the authenticator, copied from the Metadata Statement attestation types as a JSON list.
    /**
     * Unlike the other capability fields this is not copied from the metadata statement;
     * ASMInstaller stores the user verification ID chosen by its caller.
     */
    private int userVerification;   //	The user verification method of the authenticator.
    private short keyProtection;   //	The key protection method or methods supported by the authenticator. A short field value copied from the Metadata Statement keyProtection field.
    private short matcherProtection;  // The matcher protection method or methods supported by the authenticator. A 16 bit field value copied from the Metadata Statement matcherProtection field.
    /**
     * Held as int because the flag set is 32 bits wide; a short would drop the upper 16 bits.
     */
    private int attachmentHint;   //	A 32 bit flag set copied from the Metadata Statement attachmentHint field.
    /**
     * The installer always sets this false, so installed authenticators can be used as first
     * factors.
     */
    private boolean isSecondFactorOnly;   //True if the authenticator can only be used in the second factor role. If false then the authenticator can be used as the first factor.
    private boolean isRoamingAuthenticator;    //True if the authenticator is a roaming authenticator. If false then the authenticator is a platform authenticator.
    /**
     * Stored as JSON list text; the installer always writes the empty list "[]" rather than null.
     */
    private String supportedExtensionIds;     //A list of UAF extension identifiers.
    private short TCDisplay;   //	short value copied from the Metadata Statement tcDisplay field.
    private String tCContentType;    //	The Metadata Statement tcDisplayContentType value.
    private String tCPNGs;     //	The Metadata Statement tcDisplayPNGCharacteristics field value.
    /**
     * Title and description come from the install caller, not from the metadata statement.
     */
    private String title;   //	Title of the authenticator.
    private String description;   //	Description of the authenticator.
    private String icon;  //The Metadata Statement icon value.

    public String getAAID() {
        return AAID;
    }

    public String getAsmVersions() {
        return asmVersions;
    }

    public String getAssertionscheme() {
        return assertionscheme;
    }

    public int getAttachmentHint() {
        return attachmentHint;
    }

    public String getAttestationTypes() {
        return attestationTypes;
    }

    public short getAuthenticationAlg() {
        return authenticationAlg;
    }

    public short getAuthenticatorIndex() {
        return authenticatorIndex;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public short getKeyProtection() {
        return keyProtection;
    }

    public short getMatcherProtection() {
        return matcherProtection;
    }

    public String getSupportedExtensionIds() {
        return supportedExtensionIds;
    }

    public String getTCContentType() {
        return tCContentType;
    }

    public short getTCDisplay() {
        return TCDisplay;
    }

    public String getTCPNGs() {
        return tCPNGs;
    }

    public String getTitle() {
        return title;
    }

    public int getUserVerification() {
        return userVerification;
    }

    /**
     * Under bean naming this getter exposes the property as hasSettings. isUserEnrolled and
     * isRoamingAuthenticator pair with setters that drop the is prefix.
     */
    public boolean isHasSettings() {
        return hasSettings;
    }

    public boolean isRoamingAuthenticator() {
        return isRoamingAuthenticator;
    }

    public boolean isSecondFactorOnly() {
        return isSecondFactorOnly;
    }

    public boolean isUserEnrolled() {
        return isUserEnrolled;
    }

    public void setAAID(String aAID) {
        AAID = aAID;
    }

    public void setAsmVersions(String asmVersions) {
        this.asmVersions = asmVersions;
    }

    public void setAssertionscheme(String assertionscheme) {
        this.assertionscheme = assertionscheme;
    }

    public void setAttachmentHint(int attachmentHint) {
        this.attachmentHint = attachmentHint;
    }

    public void setAttestationTypes(String attestationTypes) {
        this.attestationTypes = attestationTypes;
    }

    public void setAuthenticationAlg(short authenticationAlg) {
        this.authenticationAlg = authenticationAlg;
    }

    public void setAuthenticatorIndex(short authenticatorIndex) {
        this.authenticatorIndex = authenticatorIndex;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHasSettings(boolean hasSettings) {
        this.hasSettings = hasSettings;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setKeyProtection(short keyProtection) {
        this.keyProtection = keyProtection;
    }

    public void setMatcherProtection(short matcherProtection) {
        this.matcherProtection = matcherProtection;
    }

    public void setRoamingAuthenticator(boolean isRoamingAuthenticator) {
        this.isRoamingAuthenticator = isRoamingAuthenticator;
    }

    public void setSecondFactorOnly(boolean isSecondFactorOnly) {
        this.isSecondFactorOnly = isSecondFactorOnly;
    }

    public void setSupportedExtensionIds(String supportedExtensionIds) {
        this.supportedExtensionIds = supportedExtensionIds;
    }

    public void setTCContentType(String tCContentType) {
        this.tCContentType = tCContentType;
    }

    public void setTCDisplay(short tCDisplay) {
        TCDisplay = tCDisplay;
    }

    public void setTCPNGs(String tCPNGs) {
        this.tCPNGs = tCPNGs;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserEnrolled(boolean isUserEnrolled) {
        this.isUserEnrolled = isUserEnrolled;
    }

    public void setUserVerification(int userVerification) {
        this.userVerification = userVerification;
    }

    /**
     * Logging text only. Some labels differ from the field names (attachmenthint, contentType,
     * tcPNGs), so anything matching on this output must use the labels as written.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Authenticator [AAID=");
        builder.append(AAID);
        builder.append(", authenticatorIndex=");
        builder.append(authenticatorIndex);
        builder.append(", asmVersions=");
        builder.append(asmVersions);
        builder.append(", isUserEnrolled=");
        builder.append(isUserEnrolled);
        builder.append(", hasSettings=");
        builder.append(hasSettings);
        builder.append(", assertionscheme=");
        builder.append(assertionscheme);
        builder.append(", authenticationAlg=");
        builder.append(authenticationAlg);
        builder.append(", attestationTypes=");
        builder.append(attestationTypes);
        builder.append(", userVerification=");
        builder.append(userVerification);
        builder.append(", keyProtection=");
        builder.append(keyProtection);
        builder.append(", matcherProtection=");
        builder.append(matcherProtection);
        builder.append(", attachmenthint=");
        builder.append(attachmentHint);
        builder.append(", isSecondFactorOnly=");
        builder.append(isSecondFactorOnly);
        builder.append(", isRoamingAuthenticator=");
        builder.append(isRoamingAuthenticator);
        builder.append(", supportedExtensionIds=");
        builder.append(supportedExtensionIds);
        builder.append(", TCDisplay=");
        builder.append(TCDisplay);
        builder.append(", contentType=");
        builder.append(tCContentType);
        builder.append(", tcPNGs=");
        builder.append(tCPNGs);
        builder.append(", title=");
        builder.append(title);
        builder.append(", description=");
        builder.append(description);
        builder.append(", icon=");
        builder.append(icon);
        builder.append("]");
        return builder.toString();
    }
}
