/*
 * Sets the light theme's 29 colours as static long constants in one static block. The names and
 * structure are the same as DarkColorPalette's, and all but six of the literals differ. A subset
 * is then copied into role constants using assignments identical to the dark palette's.
 * AnyAuthPalettes copies the colours into lightColors.
 */
package app.theme.colors;

import l1.d0_2;

/**
 * The class is abstract with only static members, so it serves purely as a holder. Its fields are
 * assigned in the static block, not at their declarations.
 */
public abstract class LightColorPalette {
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
    public static final long backgroundDark;
    public static final long backgroundWhite;
    public static final long brandLogoGray;
    public static final long disabled;
    public static final long keyboardBackground;
    public static final long keyboardTypoBgGray;
    public static final long keyboardTypoBgWhite;

    static {
        // textOnPrimary, inputBg, backgroundWhite, otpContainerBg, popupBg, keyboardTypoBgWhite
        // and gradient100 share one literal. textPrimary and backgroundDark share another, and
        // primaryContainer and inputCompleteBg a third. Editing one of these leaves the rest
        // unchanged.
        primary = d0_2.d(0xFF3570F0L);
        textPrimary = d0_2.d(0xFF2B2F34L);
        textOnPrimary = d0_2.d(0xFFFFFFFFL);
        primaryContainer = d0_2.d(0xFFF5F6F8L);
        secondary = d0_2.d(0xFFEEF0FFL);
        settingBlack = d0_2.d(0xFF000000L);
        textSecondary = d0_2.d(0xFF3A4047L);
        disabled = d0_2.d(0xFFBEBEBFL);
        companyLogoBackground = d0_2.d(0xFFFAFCFFL);
        brandLogoGray = d0_2.d(0xFFCDD2DCL);
        keyboardBackground = d0_2.d(0xFFE3E5E5L);
        textTertiary = d0_2.d(0xFF949DA8L);
        stroke = d0_2.d(0xFFE4E4E4L);
        // error, otpRedSub, otpRed, otpBlueSub, textOnPrimary and qrBackground have the same
        // literals as in DarkColorPalette. Those colours are therefore identical in both themes
        // unless one palette is edited.
        error = d0_2.d(0xFFEC3758L);
        inputBg = d0_2.d(0xFFFFFFFFL);
        backgroundWhite = d0_2.d(0xFFFFFFFFL);
        otpContainerBg = d0_2.d(0xFFFFFFFFL);
        otpRedSub = d0_2.d(0xFFFFB2B7L);
        otpRed = d0_2.d(0xFFEC3758L);
        otpBlueSub = d0_2.d(0xFFB2C5FFL);
        otpBlue = d0_2.d(0xFF0056FFL);
        popupBg = d0_2.d(0xFFFFFFFFL);
        keyboardTypoBgWhite = d0_2.d(0xFFFFFFFFL);
        keyboardTypoBgGray = d0_2.d(0xFFCDCFD0L);
        backgroundDark = d0_2.d(0xFF2B2F34L);
        gradient100 = d0_2.d(0xFFFFFFFFL);
        // gradient0 alone uses d0_2.c with an int literal. Its lower 24 bits equal gradient100's
        // and its top byte is zero, the same pattern the dark palette uses.
        gradient0 = d0_2.c(0x00FFFFFF);
        inputCompleteBg = d0_2.d(0xFFF5F6F8L);
        qrBackground = d0_2.d(0xFF2B2D31L);
    }

    // Material 3 colour roles (AppTheme's ColorScheme), each one of the palette's own colours above.
    public static final long PRIMARY = primary;
    /**
     * The role constants must remain below the static block, because reading a blank final before
     * it is assigned does not compile. The assignments match DarkColorPalette's one for one, so a
     * role remapping has to be made in both classes.
     */
    public static final long ON_PRIMARY = textOnPrimary;
    public static final long PRIMARY_CONTAINER = primaryContainer;
    public static final long ON_PRIMARY_CONTAINER = textPrimary;
    public static final long INVERSE_PRIMARY = otpBlueSub;
    public static final long SECONDARY = secondary;
    public static final long ON_SECONDARY_CONTAINER = textSecondary;
    public static final long TERTIARY = textTertiary;
    public static final long ON_TERTIARY = textOnPrimary;
    /**
     * inputCompleteBg has the same literal as primaryContainer here, so in the light theme
     * TERTIARY_CONTAINER and PRIMARY_CONTAINER get equal values.
     */
    public static final long TERTIARY_CONTAINER = inputCompleteBg;
    public static final long BACKGROUND = backgroundWhite;
    public static final long INVERSE_SURFACE = textPrimary;
    public static final long ERROR = error;
    public static final long ERROR_CONTAINER = otpRedSub;
    public static final long ON_ERROR_CONTAINER = otpRed;
    public static final long OUTLINE = stroke;
    public static final long OUTLINE_VARIANT = disabled;
    /**
     * SCRIM takes settingBlack, whose literal differs between the two palettes. ERROR,
     * ERROR_CONTAINER, ON_ERROR_CONTAINER and INVERSE_PRIMARY take colours whose literals are
     * identical in both.
     */
    public static final long SCRIM = settingBlack;
    public static final long SURFACE_BRIGHT = popupBg;
    public static final long SURFACE_CONTAINER_HIGHEST = keyboardBackground;
    public static final long SURFACE_CONTAINER_LOW = otpContainerBg;
}
