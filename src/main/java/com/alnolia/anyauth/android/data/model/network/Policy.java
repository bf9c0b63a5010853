/*
 * Holds a policy entry bound by Gson from the keys number, enable and refresh_customer_code, the
 * last a list of strings, with Serializable support and plain accessors.
 */
package com.alnolia.anyauth.android.data.model.network;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public final class Policy implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName(value = "number")
    private int number;

    @SerializedName(value = "enable")
    private String enable;

    @SerializedName(value = "refresh_customer_code")
    private ArrayList<String> refreshCustomerCode;

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getEnable() {
        return enable;
    }

    public int getNumber() {
        return number;
    }

    /**
     * Returns the held list itself, so a caller's changes show up in this object; null when the
     * key was absent.
     */
    public ArrayList<String> getRefreshCustomerCode() {
        return refreshCustomerCode;
    }


    public void setEnable(String enable) {
        this.enable = enable;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setRefreshCustomerCode(ArrayList<String> refreshCustomerCode) {
        this.refreshCustomerCode = refreshCustomerCode;
    }

    @Override
    public String toString() {
        // String.valueOf prints a null list as null and a filled one in bracketed form such as [A,
        // B].
        return String.format("number:[%d]\nenable:[%s]\nrefreshCustomerCode:[%s]", number, enable,
            String.valueOf(refreshCustomerCode));
    }
}
