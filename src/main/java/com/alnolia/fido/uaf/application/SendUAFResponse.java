package com.alnolia.fido.uaf.application;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

/**
 * UAF 프로토콜 메시지를 전송하기 위한 데이터를 가지고 있는 객체
 */
@SuppressWarnings("unused")
public class SendUAFResponse {
    /**
     * 요청-응답간에 관련성을 나타내기 위해 서버가 지정한 약식 문자열 (* UAFContext 참조)
     */
    private String context;
    /**
     * UAF 프로토콜 메시지
     */
    private String uafResponse;


    /**
     * JSON 문자열을 SendUAFResponse 객체로 변환합니다.
     *
     * @param json JSON 문자열
     * @return SendUAFResponse 객체
     * @throws Exception JSON 문자열에 오류가 있음
     */
    public static SendUAFResponse fromJSON(String json) throws Exception {
        // The syntax error is replaced by a plain Exception with a fixed message, and the original
        // cause is not attached.
        try {
            return GJson.gson.fromJson(json, SendUAFResponse.class);
        } catch (JsonSyntaxException e) {
            throw new Exception("JSON 문자열에 오류가 있음");
        }
    }


    public String getContext() {
        return context;
    }

    /**
     * uafResponse 배열의 첫 번째 요소에서 header의 op 값을 반환합니다.
     */
    public String getOperation() {
        // Only the first message in the uafResponse array is read. uafResponse must be a JSON
        // array whose first element is an object holding a "header" object with an "op" string.
        JsonElement element = JsonParser.parseString(uafResponse).getAsJsonArray().get(0);
        JsonObject jsonObject = (JsonObject) element.getAsJsonObject().get("header");
        String op = jsonObject.get("op").getAsString();

        return op;
    }

    public String getUafResponse() {
        return uafResponse;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setUafResponse(String uafResponse) {
        this.uafResponse = uafResponse;
    }


    @Override
    public String toString() {
        // Prints uafResponse and context in full.
        return "SendUAFResponse [uafResponse=" + uafResponse + ", context=" + context + "]";
    }


    /**
     * SendUAFResponse 객체를 JSON 문자열로 변환합니다.
     *
     * @return JSON 문자열
     */
    public String toJSON() {
        return GJson.gson.toJson(this);
    }
}
