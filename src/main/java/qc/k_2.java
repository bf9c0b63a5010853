package qc;

import com.google.gson.Gson;

/** {@code k_2}, the name this code uses for Gson's Gson mapper: only the calls its callers make. */
public final class k_2 {
    public final Gson gson;

    public k_2(Gson gson) {
        this.gson = gson;
    }

    /** {@code fromJson(json, type)}. */
    public final <T> T b(Class<T> type, String json) {
        return gson.fromJson(json, type);
    }

    /** {@code toJson(value)}. */
    public final String h(Object value) {
        return gson.toJson(value);
    }
}
