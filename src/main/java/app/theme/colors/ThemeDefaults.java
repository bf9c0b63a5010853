package app.theme.colors;

import z0.c_2;

/**
 * Built once in the static initializer and shared by every reader.
 */
public abstract class ThemeDefaults {
    public static final c_2 defaultStyle;
    /** The app colours of the light and the dark theme. */
    public static final AppColors light = new AppColors(AnyAuthPalettes.lightColors);
    public static final AppColors dark = new AppColors(AnyAuthPalettes.darkColors);

    static {
        defaultStyle = new c_2(2090871113,
                SnackbarHostLambda.INSTANCE, false);
    }
}
