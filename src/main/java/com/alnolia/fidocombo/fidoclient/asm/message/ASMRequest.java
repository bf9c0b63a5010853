/*
 * Models a request message with a request type, version, authenticator index, free-form arguments
 * and extensions. It is read from and written to JSON through the Gson instance shared as
 * ASMObject.gson. fromJSON parses into a temporary object of the runtime class and copies each of
 * the five fields into this one.
 */
package com.alnolia.fidocombo.fidoclient.asm.message;

import com.alnolia.fido.uaf.protocol.Extension;
import com.alnolia.fido.uaf.protocol.Version;
import com.alnolia.fidocombo.fidoclient.asm.process.ASMObject;

public class ASMRequest extends ASMObject {

    private Request requestType;
    private Version asmVersion;
    /**
     * Boxed, so an index absent from the JSON stays null instead of defaulting to 0.
     */
    private Short authenticatorIndex;
    /**
     * Typed as Object, so Gson deserializes it into generic maps, lists, strings or numbers rather
     * than a specific argument class; callers have to convert it themselves.
     */
    private Object args;
    private Extension[] exts;

    public ASMRequest(String json) {
        super(json);
    }

    @Override
    public void fromJSON(String json) {
        ASMRequest request = (ASMRequest) ASMObject.gson.fromJson(json, getClass());
        this.requestType = request.getRequestType();
        this.asmVersion = request.getAsmVersion();
        this.authenticatorIndex = request.getAuthenticatorIndex();
        this.args = request.getArgs();
        this.exts = request.getExts();
    }

    public Object getArgs() {
        return args;
    }

    public Version getAsmVersion() {
        return asmVersion;
    }

    public Short getAuthenticatorIndex() {
        return authenticatorIndex;
    }

    public Extension[] getExts() {
        return exts;
    }

    public Request getRequestType() {
        return requestType;
    }

    public void setArgs(Object args) {
        this.args = args;
    }

    public void setAsmVersion(Version asmVersion) {
        this.asmVersion = asmVersion;
    }

    public void setAuthenticatorIndex(Short authenticatorIndex) {
        this.authenticatorIndex = authenticatorIndex;
    }

    public void setExts(Extension[] exts) {
        this.exts = exts;
    }

    public void setRequestType(Request requestType) {
        this.requestType = requestType;
    }

    @Override
    public String toJSON() {
        return gson.toJson(this);
    }

}
