/*
 * Request fields bound to short JSON keys such as ccode, uid and fcmid through SerializedName and
 * filled by setters before the object is serialized. Every field starts null except ptype and
 * rtype, which default to MSA and json, so those two keep a value unless a setter changes it.
 */
package com.alnolia.anyauth.android.data.model.network;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * 서버로 Push 인증 결과 요청을 위한 데이터
 */
public final class PushSendData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Written under the key ccode; the Java name differs from the key, so renaming the field
     * leaves the request unchanged but editing the annotation changes it.
     */
    @SerializedName(value = "ccode")
    private String customerCode = null;

    @SerializedName(value = "uid")
    private String userId = null;

    @SerializedName(value = "fcmid")
    private String fcmId = null;

    @SerializedName(value = "tid")
    private String tid = null;

    @SerializedName(value = "otp")
    private String otp = null;

    @SerializedName(value = "flag")
    private String flag = null;

    @SerializedName(value = "apikey")
    private String apiKey = null;

    @SerializedName(value = "csum")
    private String csum = null;

    /**
     * Defaults to MSA; setPtype overrides it, and passing null clears the default.
     */
    @SerializedName(value = "ptype")
    private String ptype = "MSA";

    /**
     * Defaults to json and is kept unless setRtype replaces it.
     */
    @SerializedName(value = "rtype")
    private String rtype = "json";

    @SerializedName(value = "uip")
    private String uip = null;

    public String getApiKey() {
        return apiKey;
    }

    public String getCsum() {
        return csum;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public String getFcmId() {
        return fcmId;
    }

    public String getFlag() {
        return flag;
    }

    public String getOtp() {
        return otp;
    }

    public String getPtype() {
        return ptype;
    }

    public String getRtype() {
        return rtype;
    }

    public String getTid() {
        return tid;
    }

    public String getUip() {
        return uip;
    }

    public String getUserId() {
        return userId;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setCsum(String csum) {
        this.csum = csum;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public void setFcmId(String fcmId) {
        this.fcmId = fcmId;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public void setRtype(String rtype) {
        this.rtype = rtype;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setUip(String uip) {
        this.uip = uip;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
