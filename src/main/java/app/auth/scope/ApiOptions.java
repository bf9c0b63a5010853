package app.auth.scope;

import com.google.android.gms.common.api.Api;

/** The options of the sign-in API, by kind (0: the defaults). */
public final class ApiOptions implements Api.ApiOptions.Optional {
    public final int kind;

    public ApiOptions(int kind) {
        this.kind = kind;
    }
}
