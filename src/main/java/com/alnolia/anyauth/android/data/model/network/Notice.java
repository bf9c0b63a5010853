/*
 * Notice data mapped by Gson from the JSON keys version, number, title and content; the class has
 * no setters, so only deserialization fills its fields and the getters read them back.
 */
package com.alnolia.anyauth.android.data.model.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The Remote Config "notice": shown once to users of the app version it names.
 */
public final class Notice implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Gson runs the implicit no-argument constructor, so these empty-string defaults, and 0 for
     * number, stay in place when the JSON lacks the key.
     */
    @SerializedName(value = "version")
    private String version = "";

    @SerializedName(value = "number")
    private int number;

    @SerializedName(value = "title")
    private String title = "";

    @SerializedName(value = "content")
    private String content = "";

    public String getVersion() {
        return version;
    }

    public int getNumber() {
        return number;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
