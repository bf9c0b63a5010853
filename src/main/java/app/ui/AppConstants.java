/*
 * Holds two shared values, each built from a fixed number and a content lambda; class loading
 * builds a third.
 */
package app.ui;

import z0.c_2;

public abstract class AppConstants {
    public static final c_2 primaryConfig = new c_2(1499501623, HelpIconLambda.HELP_ICON_CONTENT, false);
    public static final c_2 secondaryConfig = new c_2(355343368, ImportFromAnyOtpButtonLambda.IMPORT_CONTENT, false);

    static {
        new c_2(191417196, HelpIconLambda.DEFAULT_CONTENT, false);
    }
}
