package com.alnolia.fido.uaf.protocol;

import jsonfactory.JsonConverterBuilder;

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
     * Assigns op on the shared enum constant, so every user of that constant sees the change.
     */
    public void fromJSON(String json) {
        JsonConverterBuilder gsonb = new JsonConverterBuilder();
        gsonb.optionEnabled = true;
        op = gsonb.build().fromJson(Operation.class, json).toString();
    }

    public String toJSON() {
        JsonConverterBuilder gsonb = new JsonConverterBuilder();
        gsonb.optionEnabled = true;
        return gsonb.build().toJson(this);
    }

    /**
     * Returns the wire name.
     */
    public String toString() {
        return op;
    }
}
