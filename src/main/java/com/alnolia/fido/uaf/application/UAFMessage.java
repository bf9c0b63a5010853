package com.alnolia.fido.uaf.application;

/**
 * UAF Operation에 해당되는 데이터 클래스
 */
@SuppressWarnings("unused")
public class UAFMessage {
    /**
     * 추가적으로 제공되는 데이터.
     */
    private Object additionalData;
    /**
     * 서버와 클라이언트가 처리될 데이터 문자열
     */
    private String uafProtocolMessage;


    /**
     * JSON 문자열을 UAFMessage 객체로 변환합니다.
     *
     * @param json JSON 문자열
     * @return UAFMessage 객체
     */
    public static UAFMessage fromJSON(String json) {
        // Parse errors are not wrapped here. They reach the caller as thrown by
        // GJson.gson.fromJson.
        return GJson.gson.fromJson(json, UAFMessage.class);
    }


    public Object getAdditionalData() {
        return additionalData;
    }

    public String getUafProtocolMessage() {
        return uafProtocolMessage;
    }

    public void setAdditionalData(Object additionalData) {
        this.additionalData = additionalData;
    }

    public void setUafProtocolMessage(String uafProtocolMessage) {
        this.uafProtocolMessage = uafProtocolMessage;
    }


    /**
     * UAFMessage 객체를 JSON 문자열로 변환합니다.
     *
     * @return JSON 문자열
     */
    public String toJSON() {
        return GJson.gson.toJson(this);
    }
}
