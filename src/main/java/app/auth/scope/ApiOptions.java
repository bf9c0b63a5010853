package app.auth.scope;

import com.google.android.gms.common.api.b_2;

/** The options of the sign-in API, by kind (0: the defaults). */
public final class ApiOptions implements b_2 {
    public final int kind;

    public ApiOptions(int kind) {
        this.kind = kind;
    }
}
