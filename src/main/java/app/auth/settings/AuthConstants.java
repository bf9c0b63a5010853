/*
 * Holds authFlag, an AuthOption built once at class load from a number, a screen value and false.
 */
package app.auth.settings;

import option.AuthOption;

public abstract class AuthConstants {
    public static final AuthOption authFlag;

    static {
        authFlag = new AuthOption(1157780466, AuthSettingsScreenLambda.topBarTitle, false);
        new AuthOption(-527420938, AuthSettingsScreenLambda.preview, false);
    }
}
