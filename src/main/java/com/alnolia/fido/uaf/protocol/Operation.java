package com.alnolia.fido.uaf.protocol;

import com.google.gson.GsonBuilder;

/**
 * Define the FIDO operation requested by server and client.
 *
 */
public enum Operation {
    Reg("Reg"),
    Auth("Auth"),
    Dereg("Dereg");

    /**
     * op holds the wire name, which equals the constant name.
     */
    Operation(String op) {
        this.op = op;
    }

    String op;

    /**
     * Returns the constant the JSON names; the shared constants themselves never change.
     */
    public static Operation fromJSON(String json) {
        GsonBuilder gsonb = new GsonBuilder();
        gsonb.setLenient();
        return gsonb.create().fromJson(json, Operation.class);
    }

    public String toJSON() {
        GsonBuilder gsonb = new GsonBuilder();
        gsonb.setLenient();
        return gsonb.create().toJson(this);
    }

    /**
     * Returns the wire name.
     */
    public String toString() {
        return op;
    }
}
