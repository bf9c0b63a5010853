/*
 * Carries the parameters of a user-authentication request as a flat bean mapped to JSON by field.
 * fromJSON builds an instance from a JSON string, the getters and setters read or change single
 * values, and toJSON writes the whole object back through the same shared Gson instance. isEmpty
 * judges the request only by whether a user name is present.
 */
package com.alnolia.fido.uaf.application;

import com.google.gson.JsonSyntaxException;

/**
 * 사용자 인증 Request 파라미터 정보를 가지고 있는 객체
 */
@SuppressWarnings("unused")
public class UAFReqContext {
    /**
     * UAF Authenticator Attestation ID (AAID)
     */
    private String AAID;
    private String alias;
    /**
     * 디바이스의 ID
     */
    private String deviceId;
    /**
     * 디바이스의 Type
     */
    private String deviceType;
    private String issueCode;
    /**
     * 디바이스의 model id
     */
    private String model;
    /**
     * 신규(변경)디바이스의 ID
     */
    private String newDeviceId;
    /**
     * 신규(변경)디바이스의 Type
     */
    private String newDeviceType;
    private String otp;
    private String pkgName;
    /**
     * (대상)거래 정보
     */
    private String tranInfo;
    private String transaction;
    private String userName;
    /**
     * Boxed rather than primitive, so a missing value stays null after parsing instead of turning
     * into 0.
     */
    private Long userVerification;


    /**
     * JSON 문자열을 UAFReqContext 객체로 변환합니다.
     *
     * @param json JSON 문자열
     * @return UAFReqContext 객체
     * @throws Exception JSON 문자열에 오류가 있음
     */
    public static UAFReqContext fromJSON(String json) throws Exception {
        try {
            // Only JsonSyntaxException is rewrapped into the generic Exception, and its cause is
            // not attached. Other runtime exceptions from parsing pass through unchanged.
            return GJson.gson.fromJson(json, UAFReqContext.class);
        } catch (JsonSyntaxException e) {
            throw new Exception("JSON 문자열에 오류가 있음");
        }
    }


    public String getAAID() {
        return AAID;
    }

    public String getAlias() {
        return alias;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getIssueCode() {
        return issueCode;
    }

    public String getModel() {
        return model;
    }

    public String getNewDeviceId() {
        return newDeviceId;
    }

    public String getNewDeviceType() {
        return newDeviceType;
    }

    public String getOtp() {
        return otp;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getTranInfo() {
        return tranInfo;
    }

    public String getTransaction() {
        return transaction;
    }

    public String getUserName() {
        return userName;
    }

    public Long getUserVerification() {
        return userVerification;
    }

    /**
     * Only userName counts. An object with every other field filled but no userName is empty,
     * while one holding just a userName, even an empty string, is not.
     */
    public boolean isEmpty() {
        if (userName != null) {
            return false;
        }
        return true;
    }

    /**
     * The parameter is spelled aAID, so the bare name on the left resolves to the field AAID
     * without needing this.
     */
    public void setAAID(String aAID) {
        AAID = aAID;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setIssueCode(String issueCode) {
        this.issueCode = issueCode;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNewDeviceId(String newDeviceId) {
        this.newDeviceId = newDeviceId;
    }

    public void setNewDeviceType(String newDeviceType) {
        this.newDeviceType = newDeviceType;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setTranInfo(String tranInfo) {
        this.tranInfo = tranInfo;
    }

    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserVerification(Long userVerification) {
        this.userVerification = userVerification;
    }


    /**
     * UAFReqContext 객체를 JSON 문자열로 변환합니다.
     *
     * @return JSON 문자열
     */
    public String toJSON() {
        // Uses the same GJson.gson instance as fromJSON, so both directions share one set of
        // field-name and null-handling settings.
        return GJson.gson.toJson(this);
    }

}
