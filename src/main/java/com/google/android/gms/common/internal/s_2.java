package com.google.android.gms.common.internal;

/** {@code s_2}, the name this code uses for GMS's {@link Objects} helpers. */
public final class s_2 {
    private s_2() {
    }

    /** {@link Objects#equal}. */
    public static boolean l(Object a, Object b) {
        return Objects.equal(a, b);
    }
}
