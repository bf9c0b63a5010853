/*
 * Keeps a relying-party context and a FIDO context as live objects, and nests each one as a JSON
 * string inside one outer JSON object. fromJSON decodes the outer object and then each nested
 * string; toJSON re-encodes the non-empty live objects into the string fields before serializing.
 */
package com.alnolia.fido.uaf.application;

import com.google.gson.JsonSyntaxException;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * RpContext와 FidoContext 정보를 가지고 있는 객체
 */
@SuppressWarnings("unused")
public class UAFContext {
    /**
     * FidoContext를 JSON으로 인코딩한 문자열
     */
    private String fidoContext;
    /**
     * RpContext를 JSON으로 인코딩한 문자열
     */
    private String rpContext;

    /**
     * Transient, so Gson skips these two and only the encoded strings travel in JSON.
     */
    private transient RpContext rpc = new RpContext();
    private transient FidoContext fidoc = new FidoContext();

    /**
     * JSON 문자열을 파싱하여 RpContext와 FidoContext를 설정합니다.
     */
    public void fromJSON(String json) throws Exception {
        GsonBuilder builder = new GsonBuilder();
        builder.setLenient();
        Gson gson = builder.create();
        UAFContext ctx = null;

        try {
            // Parses into a separate instance, so this object's own string fields are left
            // unchanged and only rpc and fidoc are updated below.
            ctx = gson.fromJson(json, UAFContext.class);
        } catch (JsonSyntaxException e) {
            throw new Exception("JSON 문자열에 오류가 있음");
        }
        if (ctx == null) {
            throw new Exception("JSON 문자열에 오류가 있음");
        }

        if (ctx.getRpContextEncoded() != null) {
            // A failed nested parse is only printed, and the previous context object stays in
            // place.
            try {
                rpc = RpContext.fromJSON(ctx.getRpContextEncoded());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (ctx.getFidoContextEncoded() != null) {
            try {
                fidoc = FidoContext.fromJSON(ctx.getFidoContextEncoded());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public FidoContext getFidoContext() {
        return fidoc;
    }

    public String getFidoContextEncoded() {
        return fidoContext;
    }

    public RpContext getRpContext() {
        return rpc;
    }

    public String getRpContextEncoded() {
        return rpContext;
    }

    public void setFidoContext(FidoContext fidoc) {
        this.fidoc = fidoc;
    }

    public void setRpContext(RpContext rpc) {
        this.rpc = rpc;
    }


    /**
     * UAFContext 객체를 JSON 문자열로 변환합니다.
     *
     * @return JSON 문자열
     */
    public String toJSON() {
        // A null or empty live object leaves any earlier encoded string in place instead of
        // clearing it.
        if (rpc != null && !rpc.isEmpty()) {
            rpContext = rpc.toJSON();
        }
        if (fidoc != null && !fidoc.isEmpty()) {
            fidoContext = fidoc.toJSON();
        }

        return GJson.gson.toJson(this);
    }
}
