/*
 * Supplies a shared options object for a Play services API whose options are optional. Past the
 * identity and type checks, equality depends only on fixed s_2.l calls with null arguments and
 * never on instance fields.
 */
package app.auth.scope;

import com.google.android.gms.common.api.Api;

import com.google.android.gms.common.internal.s_2;

import java.util.Arrays;

public final class EmptyApiOptions implements Api.ApiOptions.Optional {
    public static final EmptyApiOptions INSTANCE = new EmptyApiOptions();

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof EmptyApiOptions)) {
            return false;
        }
        ((EmptyApiOptions) obj).getClass();
        return s_2.l(null, null) && s_2.l(null, null) && s_2.l(null, null) && s_2.l(null, null) && s_2.l(null, null);
    }

    @Override
    public final int hashCode() {
        // The hash is built from a constant array, so every instance hashes to the same value.
        return Arrays.hashCode(new Object[]{Boolean.FALSE, Boolean.FALSE, null, Boolean.FALSE, Boolean.FALSE, null, null, null, null});
    }
}
