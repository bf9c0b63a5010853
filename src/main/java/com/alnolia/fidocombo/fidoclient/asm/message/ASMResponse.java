/*
 * Models a response message holding a status code, untyped response data and extensions, parsed
 * from and written to JSON through the shared ASMObject.gson; fromJSON copies the parsed fields
 * into this object and logs the response data.
 */
package com.alnolia.fidocombo.fidoclient.asm.message;

import com.alnolia.fido.uaf.protocol.Extension;
import com.alnolia.fidocombo.fidoclient.asm.process.ASMObject;
import com.alnolia.fidocombo.fidoclient.util.CustomLog;

public class ASMResponse extends ASMObject {

    /**
     * A null status code means the JSON had no statusCode field.
     */
    private Short statusCode;
    private Object responseData;
    private Extension[] exts;

    public ASMResponse(String json) {
        super(json);
    }

    @Override
    public void fromJSON(String json) {
        // Parsed as ASMResponse.class rather than the runtime class, so fields that a subclass
        // adds are not filled here.
        ASMResponse response = (ASMResponse) ASMObject.gson.fromJson(json, ASMResponse.class);
        this.statusCode = response.getStatusCode();
        this.responseData = response.getResponseData();
        this.exts = response.getExts();
        CustomLog.logWithClassName(ASMResponse.class, "responseData : "+String.valueOf(response.getResponseData()));
    }

    public Extension[] getExts() {
        return exts;
    }

    public Object getResponseData() {
        return responseData;
    }

    public Short getStatusCode() {
        return statusCode;
    }

    public void setExts(Extension[] exts) {
        this.exts = exts;
    }

    public void setResponseData(Object responseData) {
        this.responseData = responseData;
    }

    public void setStatusCode(Short statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String toJSON() {
        return gson.toJson(this);
    }

}
