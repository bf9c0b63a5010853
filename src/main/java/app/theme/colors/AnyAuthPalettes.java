/*
 * Builds the two shared AnyAuthColors instances once, when this class is first initialized: one
 * from LightColorPalette's constants and one from DarkColorPalette's. ThemeDefaults wraps each of
 * them in AppColors. The abstract class holds nothing besides these two statics.
 */
package app.theme.colors;

public abstract class AnyAuthPalettes {
    /**
     * Arguments are taken field by field from LightColorPalette in the constructor's exact order,
     * four per line. Reading those fields first runs LightColorPalette's static block, so every
     * value is set before the constructor runs. A misplaced argument would still compile, because
     * all of them are long.
     */
    public static final AnyAuthColors lightColors = new AnyAuthColors(
            LightColorPalette.primary, LightColorPalette.textPrimary, LightColorPalette.textOnPrimary, LightColorPalette.primaryContainer,
            LightColorPalette.secondary, LightColorPalette.settingBlack, LightColorPalette.textSecondary, LightColorPalette.disabled,
            LightColorPalette.companyLogoBackground, LightColorPalette.brandLogoGray, LightColorPalette.keyboardBackground, LightColorPalette.textTertiary,
            LightColorPalette.stroke, LightColorPalette.error, LightColorPalette.inputBg, LightColorPalette.backgroundWhite,
            LightColorPalette.otpContainerBg, LightColorPalette.otpRedSub, LightColorPalette.otpRed, LightColorPalette.otpBlueSub,
            LightColorPalette.otpBlue, LightColorPalette.popupBg, LightColorPalette.keyboardTypoBgWhite, LightColorPalette.keyboardTypoBgGray,
            LightColorPalette.backgroundDark, LightColorPalette.gradient100, LightColorPalette.gradient0, LightColorPalette.inputCompleteBg,
            LightColorPalette.qrBackground
    );

    /**
     * This list has the same layout as lightColors but draws from DarkColorPalette. Keep the two
     * lists in the same order so that each theme gives a colour name its own palette's value.
     */
    public static final AnyAuthColors darkColors = new AnyAuthColors(
            DarkColorPalette.primary, DarkColorPalette.textPrimary, DarkColorPalette.textOnPrimary, DarkColorPalette.primaryContainer,
            DarkColorPalette.secondary, DarkColorPalette.settingBlack, DarkColorPalette.textSecondary, DarkColorPalette.disabled,
            DarkColorPalette.companyLogoBackground, DarkColorPalette.brandLogoGray, DarkColorPalette.keyboardBackground, DarkColorPalette.textTertiary,
            DarkColorPalette.stroke, DarkColorPalette.error, DarkColorPalette.inputBg, DarkColorPalette.backgroundWhite,
            DarkColorPalette.otpContainerBg, DarkColorPalette.otpRedSub, DarkColorPalette.otpRed, DarkColorPalette.otpBlueSub,
            DarkColorPalette.otpBlue, DarkColorPalette.popupBg, DarkColorPalette.keyboardTypoBgWhite, DarkColorPalette.keyboardTypoBgGray,
            DarkColorPalette.backgroundDark, DarkColorPalette.gradient100, DarkColorPalette.gradient0, DarkColorPalette.inputCompleteBg,
            DarkColorPalette.qrBackground
    );
}
