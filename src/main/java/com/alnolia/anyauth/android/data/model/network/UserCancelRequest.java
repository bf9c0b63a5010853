package com.alnolia.anyauth.android.data.model.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of the FIDO UserCancel request: the context (customer code and user ID) of the
 * authentication the user turned down.
 */
public final class UserCancelRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName(value = "context")
    private final String context;

    public UserCancelRequest(String context) {
        this.context = context;
    }

    public String getContext() {
        return context;
    }
}
