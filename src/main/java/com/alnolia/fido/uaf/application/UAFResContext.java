package com.alnolia.fido.uaf.application;

import com.google.gson.JsonSyntaxException;

/**
 * 사용자 인증 Response 파라미터 정보를 가지고 있는 객체
 */
@SuppressWarnings("unused")
public class UAFResContext {
    /**
     * 디바이스의 ID
     */
    private String deviceId;
    /**
     * 디바이스의 Type
     */
    private String deviceType;
    private String pkgName;
    private String userName;


    /**
     * JSON 문자열을 UAFResContext 객체로 변환합니다.
     *
     * @param json JSON 문자열
     * @return UAFResContext 객체
     * @throws Exception JSON 문자열에 오류가 있음
     */
    public static UAFResContext fromJSON(String json) throws Exception {
        try {
            // The syntax error becomes a plain Exception with a fixed message, and the original
            // cause is not attached.
            return GJson.gson.fromJson(json, UAFResContext.class);
        } catch (JsonSyntaxException e) {
            throw new Exception("JSON 문자열에 오류가 있음");
        }
    }


    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Always false, whatever the fields hold, unlike UAFReqContext.isEmpty, which checks userName.
     */
    public boolean isEmpty() {
        return false;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }


    /**
     * UAFResContext 객체를 JSON 문자열로 변환합니다.
     *
     * @return JSON 문자열
     */
    public String toJSON() {
        return GJson.gson.toJson(this);
    }

}
