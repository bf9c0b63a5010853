package com.alnolia.fido.uaf.application;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 서버의 응답 정보를 담고 있는 객체
 */
@SuppressWarnings("unused")
public class ServerResponse {
    /**
     * 추가로 필요한 Token 정보들
     */
    private Token[] additionalTokens = null;
    /**
     * 서버의 응답 메시지
     */
    private String description;
    private String location;
    /**
     * 추가로 요청되는 UAF 메시지
     */
    private String newUAFRequest;
    private String postData;
    /**
     * HTTP 형태의 상태코드. ex) 200(OK)
     */
    private int statusCode;


    /**
     * JSON 문자열을 ServerResponse 객체로 변환합니다.
     *
     * @param json JSON 문자열
     * @return ServerResponse 객체
     */
    public static ServerResponse fromJSON(String json) {
        // Unlike the other fromJSON methods in this package, parse errors are not wrapped. They
        // reach the caller as thrown by GJson.gson.fromJson.
        return GJson.gson.fromJson(json, ServerResponse.class);
    }

    // 요소 추가 (원본 배열과 같은 타입의 배열로 반환)
    private Object[] addObject(Object obj, Object[] originalObjs) {
        // The elements are copied into a new list, so originalObjs itself is never modified.
        ArrayList<Object> temp = new ArrayList<>(Arrays.asList(originalObjs));
        temp.add(obj);
        // The target array is a copy of originalObjs sized to the new length, so the result keeps
        // the runtime type Token[] and the cast in setAdditionalToken holds. A plain toArray()
        // would return Object[].
        return temp.toArray(Arrays.copyOf(originalObjs, temp.size()));
    }


    public Token[] getAdditionalTokens() {
        return additionalTokens;
    }

    public String getDescription() {
        return description;
    }

    public String getLocation() {
        return location;
    }

    public String getNewUAFRequest() {
        return newUAFRequest;
    }

    public String getPostData() {
        return postData;
    }

    /**
     * Stays 0 when never set.
     */
    public int getStatusCode() {
        return statusCode;
    }

    public void setAdditionalToken(Token token) {
        // The first token creates a one-element array. Each later token copies all existing tokens
        // into a new array with the token appended.
        if (this.additionalTokens == null) {
            this.additionalTokens = new Token[1];
            this.additionalTokens[0] = token;
        } else {
            this.additionalTokens = (Token[]) addObject(token, this.additionalTokens);
        }
    }

    /**
     * Replaces the whole array. Passing null makes the next setAdditionalToken start a new
     * one-element array.
     */
    public void setAdditionalTokens(Token[] additionalTokens) {
        this.additionalTokens = additionalTokens;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setNewUAFRequest(String newUAFRequest) {
        this.newUAFRequest = newUAFRequest;
    }

    public void setPostData(String postData) {
        this.postData = postData;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }


    /**
     * ServerResponse 객체를 JSON 문자열로 변환합니다.
     *
     * @return JSON 문자열
     */
    public String toJSON() {
        return GJson.gson.toJson(this);
    }

}
