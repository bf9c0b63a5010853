/*
 * Carries one registration record of the ASM database as plain mutable fields: the AAID, caller
 * ID, persona ID, app ID, key handle and key ID as strings, plus a long timestamp. Nothing is
 * checked on set, so any field may be null or empty and the object keeps whatever the caller
 * stores.
 */
package com.alnolia.fidocombo.authenticator.common.asm.db;

/**
 * This class is a data structure for ASM Register Info column in ASMDB
 *
 * @see ASMDBHelper
 */
public class ASMRegisterInfo {
    private String AAID;
    private String callerId;
    private String personaId;
    private String appId;
    private String keyHandle;
    private String keyId;
    /**
     * Stays 0 until setCurrentTimeStamp is called, since no constructor sets it.
     */
    private long currentTimeStamp;

    public String getAAID() {
        return AAID;
    }

    public String getAppId() {
        return appId;
    }

    public String getCallerId() {
        return callerId;
    }

    public long getCurrentTimeStamp() {
        return currentTimeStamp;
    }

    public String getKeyHandle() {
        return keyHandle;
    }

    public String getKeyId() {
        return keyId;
    }

    public String getPersonaId() {
        return personaId;
    }

    public void setAAID(String aAID) {
        AAID = aAID;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCallerId(String callerId) {
        this.callerId = callerId;
    }

    public void setCurrentTimeStamp(long currentTimeStamp) {
        this.currentTimeStamp = currentTimeStamp;
    }

    public void setKeyHandle(String keyHandle) {
        this.keyHandle = keyHandle;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public void setPersonaId(String personaId) {
        this.personaId = personaId;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order under the label RegisterInfo and writes null for
        // any unset string, which puts the key handle and key ID in the returned text.
        StringBuilder builder = new StringBuilder();
        builder.append("RegisterInfo [AAID=");
        builder.append(AAID);
        builder.append(", callerId=");
        builder.append(callerId);
        builder.append(", personaId=");
        builder.append(personaId);
        builder.append(", appId=");
        builder.append(appId);
        builder.append(", keyHandle=");
        builder.append(keyHandle);
        builder.append(", keyId=");
        builder.append(keyId);
        builder.append(", currentTimeStamp=");
        builder.append(currentTimeStamp);
        builder.append("]");
        return builder.toString();
    }
}
