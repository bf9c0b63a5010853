package qc;

import com.google.gson.GsonBuilder;

/** {@code l_2}, the name this code uses for Gson's GsonBuilder: only the settings its callers make. */
public final class l_2 {
    /** Lenient parsing. */
    public boolean j;
    private int excludedModifiers = -1;

    /** {@code excludeFieldsWithModifiers}: the modifier bits of fields left out. */
    public final l_2 b(int modifiers) {
        this.excludedModifiers = modifiers;
        return this;
    }

    /** {@code create()}. */
    public final k_2 a() {
        GsonBuilder builder = new GsonBuilder();
        if (excludedModifiers != -1) {
            builder.excludeFieldsWithModifiers(excludedModifiers);
        }
        if (j) {
            builder.setLenient();
        }
        return new k_2(builder.create());
    }
}
