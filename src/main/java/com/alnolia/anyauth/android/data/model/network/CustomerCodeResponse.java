/*
 * Carries the server's reply fields, bound by Gson from the lowercase keys named in each
 * SerializedName, and exposes them through plain getters and setters. Every field is a string
 * except hashAlgType, an int that stays 0 when its key is absent. isFidoEnd turns fidoEndYn into a
 * boolean, and the class is Serializable with a fixed serialVersionUID so whole instances can be
 * serialized.
 */
package com.alnolia.anyauth.android.data.model.network;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * 인증서버 응답 데이터 중 customerCode request 응답 데이터를 맵핑하기 위한 클래스
 */
public final class CustomerCodeResponse implements Serializable {

    /**
     * Kept fixed so a serialized instance still reads back after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName(value = "retcode")
    private String retCode;

    @SerializedName(value = "imgsrc")
    private String imgSrc;

    @SerializedName(value = "fidoEndYn")
    private String fidoEndYn;

    @SerializedName(value = "port")
    private String port;

    @SerializedName(value = "ip")
    private String ip;

    @SerializedName(value = "name")
    private String name;

    @SerializedName(value = "svctype")
    private String svcType;

    @SerializedName(value = "pushurl")
    private String pushUrl;

    /**
     * Primitive int: a missing key leaves 0, and a non-numeric string under hashalgtype makes Gson
     * fail the whole parse.
     */
    @SerializedName(value = "hashalgtype")
    private int hashAlgType;

    @SerializedName(value = "fidourl")
    private String fidoUrl;

    public String getFidoEndYn() {
        return fidoEndYn;
    }

    public String getFidoUrl() {
        return fidoUrl;
    }

    public int getHashAlgType() {
        return hashAlgType;
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public String getIp() {
        return ip;
    }

    public String getName() {
        return name;
    }

    public String getPort() {
        return port;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getSvcType() {
        return svcType;
    }


    /**
     * True for Y or y only; N, any other text or a null field gives false, since the literal is
     * the receiver and never throws.
     */
    public boolean isFidoEnd() {
        return "Y".equalsIgnoreCase(fidoEndYn);
    }


    public void setFidoEndYn(String fidoEndYn) {
        this.fidoEndYn = fidoEndYn;
    }

    public void setFidoUrl(String fidoUrl) {
        this.fidoUrl = fidoUrl;
    }

    public void setHashAlgType(int hashAlgType) {
        this.hashAlgType = hashAlgType;
    }

    public void setImgSrc(String imgSrc) {
        this.imgSrc = imgSrc;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public void setSvcType(String svcType) {
        this.svcType = svcType;
    }

    @Override
    public String toString() {
        return String.format(
            "retcode:[%s]\nimgsrc:[%s]\nport:[%s]\nip:[%s]\nname:[%s]\nsvctype:[%s]\npushurl:[%s]\nfidourl:[%s]\nhashalgtype:[%d]\nfidoendyn:[%s]",
            retCode, imgSrc, port, ip, name, svcType, pushUrl, fidoUrl, hashAlgType, fidoEndYn);
    }
}
