/*
 * Carries one extension entry: an id, a fail_if_unknown flag and data that setData stores as
 * Base64URLHelper output, from either text or raw bytes. fromJSON and toJSON move all three fields
 * through GJson.gson, and getData returns the stored encoded text, not the original input.
 */
package com.alnolia.fido.uaf.protocol;

import com.alnolia.fido.uaf.util.Base64URLHelper;

import com.alnolia.fido.uaf.application.GJson;

import java.io.UnsupportedEncodingException;

public class Extension implements UAFObject {

    private String id;

    private String data;

    private boolean fail_if_unknown;

    /**
     * Text is turned into UTF-8 bytes first, so setData("x") and setData("x".getBytes("UTF-8"))
     * store the same value.
     */
    public void setData(String strData) {
        byte[] binData = null;
        try {
            binData = strData.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        this.data = Base64URLHelper.encodeToString(binData);
    }

    public void setData(byte[] binData) {
        this.data = Base64URLHelper.encodeToString(binData);
    }

    @Override
    public void fromJSON(String json) {
        Extension obj = GJson.gson.fromJson(json, Extension.class);
        this.id = obj.getId();
        this.data = obj.getData();
        this.fail_if_unknown = obj.isFail_if_unknown();
    }

    public String getData() {
        return data;
    }

    public String getId() {
        return id;
    }

    public boolean isFail_if_unknown() {
        return fail_if_unknown;
    }

    public void setFail_if_unknown(boolean fail_if_unknown) {
        this.fail_if_unknown = fail_if_unknown;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toJSON() {
        return GJson.gson.toJson(this);
    }

    @Override
    public void validate() {
    }
}
