/*
 * Defines the dark theme's 29 colours as static long constants. All of them are assigned in one
 * static block by passing a hexadecimal literal to d0_2.d, except gradient0, which uses d0_2.c. A
 * second group of constants then copies a subset of those colours under role names.
 * AnyAuthPalettes reads the first group to build darkColors.
 */
package app.theme.colors;

import l1.d0_2;

public abstract class DarkColorPalette {
    /**
     * These are blank finals, so each must be assigned exactly once in the static block below or
     * the class does not compile.
     */
    public static final long disabled;
    public static final long brandLogoGray;
    public static final long backgroundDark;
    public static final long backgroundWhite;
    public static final long primary;
    public static final long primaryContainer;
    public static final long secondary;
    public static final long otpContainerBg;
    public static final long otpRed;
    public static final long otpRedSub;
    public static final long otpBlue;
    public static final long otpBlueSub;

    public static final long gradient0;
    public static final long gradient100;
    public static final long textSecondary;
    public static final long textPrimary;
    public static final long textOnPrimary;
    public static final long textTertiary;
    public static final long companyLogoBackground;
    public static final long stroke;
    public static final long inputBg;
    public static final long popupBg;
    public static final long inputCompleteBg;
    public static final long qrBackground;
    public static final long error;
    public static final long settingBlack;
    public static final long keyboardBackground;
    public static final long keyboardTypoBgGray;
    public static final long keyboardTypoBgWhite;

    static {
        // Several names share a literal: textPrimary, textOnPrimary, settingBlack, textSecondary
        // and textTertiary use one, and primary, otpBlue and backgroundDark use another. Each is a
        // separate call, so editing one leaves the others unchanged.
        primary = d0_2.d(0xFF588DFFL);
        textPrimary = d0_2.d(0xFFFFFFFFL);
        textOnPrimary = d0_2.d(0xFFFFFFFFL);
        primaryContainer = d0_2.d(0xFF1E1E1EL);
        secondary = d0_2.d(0xFF3C4970L);
        settingBlack = d0_2.d(0xFFFFFFFFL);
        textSecondary = d0_2.d(0xFFFFFFFFL);
        disabled = d0_2.d(0xFF3A4047L);
        companyLogoBackground = d0_2.d(0xFF626971L);
        brandLogoGray = d0_2.d(0xFF4B4B4BL);
        keyboardBackground = d0_2.d(0xFF262627L);
        textTertiary = d0_2.d(0xFFFFFFFFL);
        stroke = d0_2.d(0xFF4B4B4BL);
        // error and otpRed use the same literal. stroke, brandLogoGray and inputCompleteBg share
        // another, and backgroundWhite, popupBg and qrBackground share a third.
        error = d0_2.d(0xFFEC3758L);
        inputBg = d0_2.d(0xFF1E1E1EL);
        backgroundWhite = d0_2.d(0xFF2B2D31L);
        otpContainerBg = d0_2.d(0xFF272B30L);
        otpRedSub = d0_2.d(0xFFFFB2B7L);
        otpRed = d0_2.d(0xFFEC3758L);
        otpBlueSub = d0_2.d(0xFFB2C5FFL);
        otpBlue = d0_2.d(0xFF588DFFL);
        popupBg = d0_2.d(0xFF2B2D31L);
        keyboardTypoBgWhite = d0_2.d(0xFF666667L);
        keyboardTypoBgGray = d0_2.d(0xFF424243L);
        backgroundDark = d0_2.d(0xFF588DFFL);
        gradient100 = d0_2.d(0xFF272B30L);
        // Unlike the rest, gradient0 goes through d0_2.c with an int literal. Its lower 24 bits
        // equal gradient100's, while its top byte is zero.
        gradient0 = d0_2.c(0x00272B30);
        inputCompleteBg = d0_2.d(0xFF4B4B4BL);
        qrBackground = d0_2.d(0xFF2B2D31L);
    }

    // Material 3 colour roles (AppTheme's ColorScheme), each one of the palette's own colours above.
    public static final long PRIMARY = primary;
    /**
     * These copies must stay below the static block. Java runs static initializers in textual
     * order, and reading a blank final before it is assigned is a compile error. They are not
     * compile-time constants, since their sources come from method calls. ON_PRIMARY and
     * ON_TERTIARY both take textOnPrimary.
     */
    public static final long ON_PRIMARY = textOnPrimary;
    public static final long PRIMARY_CONTAINER = primaryContainer;
    public static final long ON_PRIMARY_CONTAINER = textPrimary;
    public static final long INVERSE_PRIMARY = otpBlueSub;
    public static final long SECONDARY = secondary;
    public static final long ON_SECONDARY_CONTAINER = textSecondary;
    public static final long TERTIARY = textTertiary;
    public static final long ON_TERTIARY = textOnPrimary;
    public static final long TERTIARY_CONTAINER = inputCompleteBg;
    public static final long BACKGROUND = backgroundWhite;
    /**
     * INVERSE_SURFACE and ON_PRIMARY_CONTAINER both take textPrimary, so they always hold the same
     * value.
     */
    public static final long INVERSE_SURFACE = textPrimary;
    public static final long ERROR = error;
    public static final long ERROR_CONTAINER = otpRedSub;
    public static final long ON_ERROR_CONTAINER = otpRed;
    /**
     * stroke has the same literal here as inputCompleteBg, so in the dark theme OUTLINE and
     * TERTIARY_CONTAINER end up with equal values.
     */
    public static final long OUTLINE = stroke;
    public static final long OUTLINE_VARIANT = disabled;
    public static final long SCRIM = settingBlack;
    public static final long SURFACE_BRIGHT = popupBg;
    public static final long SURFACE_CONTAINER_HIGHEST = keyboardBackground;
    public static final long SURFACE_CONTAINER_LOW = otpContainerBg;
}
