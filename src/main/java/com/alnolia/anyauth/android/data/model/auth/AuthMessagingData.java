/*
 * Holds the fields of an authentication message as strings and moves them between three forms:
 * JSON text via fromJSON, a string map via fromMap, and an Android Parcel via writeToParcel and
 * CREATOR. Both JSON paths go through the shared Gson instance in GJson.gson, so keys match field
 * names except title_loc_args and body_loc_args, which the SerializedName annotations bind. The
 * Parcel path writes and reads eighteen strings by position, so the private Parcel constructor and
 * writeToParcel must list the fields in the same order. Five setters let callers fill identity,
 * service and type fields after parsing.
 */
package com.alnolia.anyauth.android.data.model.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.alnolia.fido.uaf.application.GJson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.bind.JsonTreeWriter;

import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import com.google.gson.annotations.SerializedName;

import com.google.gson.internal.Primitives;

public class AuthMessagingData implements Parcelable {
    /**
     * Gson fills this from the key title_loc_args rather than the field name; every unannotated
     * field below uses its own name as its key.
     */
    @SerializedName("title_loc_args")
    private String titleLocArgs;
    @SerializedName("body_loc_args")
    private String bodyLocArgs;

    private String message;
    private String title;
    private String apikey;
    private String customerCode;
    private String customerName;
    private String endTime;
    private String authUrl;
    private String serviceName;
    private String startTime;
    private String tid;
    private String timeoutSec;
    private String userId;
    private String userIpAddress;
    private String userName;
    private String userno;
    private String authType;

    public AuthMessagingData() {
    }

    /**
     * Keys with no matching field are skipped and absent keys leave fields null; a syntax error is
     * rethrown as a new JsonSyntaxException carrying a fixed message in place of the parser's.
     */
    public static AuthMessagingData fromJSON(String json) {
        try {
            return (AuthMessagingData) GJson.gson.fromJson(json, AuthMessagingData.class);
        } catch (JsonSyntaxException ex) {
            throw new JsonSyntaxException("JSON 문자열에 오류가 있음");
        }
    }

    /**
     * Builds an instance from a string map by serializing the map into an in-memory Gson
     * JsonElement tree and then deserializing that tree, with no JSON text in between. For example
     * {"title":"Hi","title_loc_args":"x"} yields title Hi, titleLocArgs x and every other field
     * null. Any exception ends in a null return instead of being thrown.
     */
    public static AuthMessagingData fromMap(Map<String, String> data) {
        AuthMessagingData result = null;
        try {
            Gson gson = GJson.gson;
            JsonElement tree;
            // A null map becomes JsonNull, which Gson deserializes to null, so the method returns
            // null for it.
            if (data == null) {
                tree = JsonNull.INSTANCE;
            } else {
                // JsonTreeWriter collects the map's serialized form as a JsonObject tree that
                // get() hands back.
                JsonTreeWriter writer = new JsonTreeWriter();
                gson.toJson(data, data.getClass(), writer);
                tree = writer.get();
            }
            Object parsed = gson.fromJson(tree, AuthMessagingData.class);
            // wrap primitive types before casting
            Class<?> wrapped = Primitives.wrap(AuthMessagingData.class);
            // AuthMessagingData is not primitive, so Primitives.wrap returns it unchanged and the
            // cast only checks the parsed type; a null parsed value casts to null.
            result = (AuthMessagingData) (wrapped != null ? wrapped : AuthMessagingData.class).cast(parsed);
        } catch (Exception ex) {
            // malformed data yields null
        }

        return result;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Reads the strings in exactly the order writeToParcel wrote them; adding, removing or
     * reordering a field on one side only shifts every later value into the wrong field.
     */
    private AuthMessagingData(Parcel in) {
        title = in.readString();
        message = in.readString();
        apikey = in.readString();
        customerCode = in.readString();
        customerName = in.readString();
        endTime = in.readString();
        authUrl = in.readString();
        serviceName = in.readString();
        startTime = in.readString();
        tid = in.readString();
        timeoutSec = in.readString();
        userId = in.readString();
        userIpAddress = in.readString();
        userName = in.readString();
        userno = in.readString();
        authType = in.readString();
        titleLocArgs = in.readString();
        bodyLocArgs = in.readString();
    }

    /**
     * Lets the Android framework rebuild single instances and arrays of them from a Parcel.
     */
    public static final Creator<AuthMessagingData> CREATOR = new Creator<AuthMessagingData>() {
        @Override
        public AuthMessagingData createFromParcel(Parcel in) {
            return new AuthMessagingData(in);
        }

        @Override
        public AuthMessagingData[] newArray(int size) {
            return new AuthMessagingData[size];
        }
    };


    public String getTitleLocArgs() {
        return titleLocArgs;
    }



    public String getBodyLocArgs() {
        return bodyLocArgs;
    }



    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getApikey() {
        return apikey;
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public String getTid() {
        return tid;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getTimeoutSec() {
        return timeoutSec;
    }

    public String getUserno() {
        return userno;
    }

    public String getUserIpAddress() {
        return userIpAddress;
    }

    public String getAuthType(){
        return authType;
    }

    /**
     * Returns 0 because only strings are written, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all eighteen fields as strings, nulls included, in the fixed order the Parcel
     * constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(message);
        dest.writeString(apikey);
        dest.writeString(customerCode);
        dest.writeString(customerName);
        dest.writeString(endTime);
        dest.writeString(authUrl);
        dest.writeString(serviceName);
        dest.writeString(startTime);
        dest.writeString(tid);
        dest.writeString(timeoutSec);
        dest.writeString(userId);
        dest.writeString(userIpAddress);
        dest.writeString(userName);
        dest.writeString(userno);
        dest.writeString(authType);
        dest.writeString(titleLocArgs);
        dest.writeString(bodyLocArgs);
    }

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("title : ").append(title).append("\n");
        buffer.append("message : ").append(message).append("\n");
        buffer.append("title_loc_args : ").append(titleLocArgs).append("\n");
        buffer.append("body_loc_args : ").append(bodyLocArgs).append("\n");
        buffer.append("apikey : ").append(apikey).append("\n");
        buffer.append("customerCode : ").append(customerCode).append("\n");
        buffer.append("customerName : ").append(customerName).append("\n");
        buffer.append("endTime : ").append(endTime).append("\n");
        buffer.append("authUrl : ").append(authUrl).append("\n");
        buffer.append("serviceName : ").append(serviceName).append("\n");
        buffer.append("startTime : ").append(startTime).append("\n");
        buffer.append("tid : ").append(tid).append("\n");
        buffer.append("timeoutSec : ").append(timeoutSec).append("\n");
        buffer.append("userId : ").append(userId).append("\n");
        buffer.append("userIpAddress : ").append(userIpAddress).append("\n");
        buffer.append("userName : ").append(userName).append("\n");
        buffer.append("userno : ").append(userno).append("\n");
        buffer.append("authType : ").append(authType).append("\n");
        return buffer.toString();
    }
}
