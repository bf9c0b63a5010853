package app.theme.colors;

import z0.c_2;

/**
 * Built once in the static initializer and shared by every reader.
 */
public abstract class ThemeDefaults {
    public static final c_2 defaultStyle;

    static {
        defaultStyle = new c_2(2090871113,
                SnackbarHostLambda.INSTANCE, false);
    }
}
