/*
 * Exposes default sign-in options; loading the class also constructs profile and email Scope
 * objects.
 */
package app.auth.scope;

import com.google.android.gms.common.api.Scope;

public abstract class SignInScopes {
    public static final ApiOptions DEFAULT_OPTIONS = new ApiOptions(0);

    static {
        new Scope("profile");
        new Scope("email");
    }
}
