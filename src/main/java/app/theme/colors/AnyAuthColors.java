/*
 * Holds one theme's full set of 29 colour values as immutable long fields and gives the set value
 * semantics. The constructor takes every colour by position, in field declaration order. equals,
 * hashCode and toString then walk the same fields in that same order. A new colour must therefore
 * be added to the constructor, all three methods and every call site that builds an instance, such
 * as the two in AnyAuthPalettes. Per-field comparison, mixing and text conversion go through the
 * o_2 and a_2 helpers, not plain long operations.
 */
package app.theme.colors;

import h8.PathUtil;
import l1.o_2;
import org.spongycastle.asn1.pkcs.a_2;

/**
 * The class is final, so the instanceof check in equals can never accept a subclass that carries
 * extra state.
 */
public final class AnyAuthColors {
    /**
     * Every field is final and set once in the constructor, so an instance never changes after
     * construction and can be shared as a static, as AnyAuthPalettes does.
     */
    public final long primary;
    public final long textPrimary;
    public final long textOnPrimary;
    public final long primaryContainer;
    public final long secondary;
    public final long settingBlack;
    public final long textSecondary;
    public final long disabled;
    public final long companyLogoBackground;
    public final long brandLogoGray;
    public final long keyboardBackground;
    public final long textTertiary;
    public final long stroke;
    public final long error;
    public final long inputBg;
    public final long backgroundWhite;
    public final long otpContainerBg;
    public final long otpRedSub;
    public final long otpRed;
    public final long otpBlueSub;
    public final long otpBlue;
    public final long popupBg;
    public final long keyboardTypoBgWhite;
    public final long keyboardTypoBgGray;
    public final long backgroundDark;
    public final long gradient100;
    public final long gradient0;
    public final long inputCompleteBg;
    public final long qrBackground;

    /**
     * All 29 parameters are long and positional, so swapping two arguments at a call site still
     * compiles and silently swaps those colours. Callers must follow this exact order. No value is
     * checked or changed here.
     */
    public AnyAuthColors(long primary, long textPrimary, long textOnPrimary, long primaryContainer, long secondary, long settingBlack, long textSecondary, long disabled, long companyLogoBackground, long brandLogoGray, long keyboardBackground, long textTertiary, long stroke, long error, long inputBg, long backgroundWhite, long otpContainerBg, long otpRedSub, long otpRed, long otpBlueSub, long otpBlue, long popupBg, long keyboardTypoBgWhite, long keyboardTypoBgGray, long backgroundDark, long gradient100, long gradient0, long inputCompleteBg, long qrBackground) {
        this.primary = primary;
        this.textPrimary = textPrimary;
        this.textOnPrimary = textOnPrimary;
        this.primaryContainer = primaryContainer;
        this.secondary = secondary;
        this.settingBlack = settingBlack;
        this.textSecondary = textSecondary;
        this.disabled = disabled;
        this.companyLogoBackground = companyLogoBackground;
        this.brandLogoGray = brandLogoGray;
        this.keyboardBackground = keyboardBackground;
        this.textTertiary = textTertiary;
        this.stroke = stroke;
        this.error = error;
        this.inputBg = inputBg;
        this.backgroundWhite = backgroundWhite;
        this.otpContainerBg = otpContainerBg;
        this.otpRedSub = otpRedSub;
        this.otpRed = otpRed;
        this.otpBlueSub = otpBlueSub;
        this.otpBlue = otpBlue;
        this.popupBg = popupBg;
        this.keyboardTypoBgWhite = keyboardTypoBgWhite;
        this.keyboardTypoBgGray = keyboardTypoBgGray;
        this.backgroundDark = backgroundDark;
        this.gradient100 = gradient100;
        this.gradient0 = gradient0;
        this.inputCompleteBg = inputCompleteBg;
        this.qrBackground = qrBackground;
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference is equal without any field being compared.
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false instead of throwing.
        if (!(obj instanceof AnyAuthColors)) {
            return false;
        }
        AnyAuthColors anyAuthColors = (AnyAuthColors) obj;
        // Each field is compared pairwise through o_2.c in declaration order. && stops at the
        // first pair that yields false, so the result is true only when all 29 pairs pass. A field
        // left out here would let two instances that differ only in that field compare equal.
        return o_2.c(this.primary, anyAuthColors.primary) && o_2.c(this.textPrimary, anyAuthColors.textPrimary) && o_2.c(this.textOnPrimary, anyAuthColors.textOnPrimary) && o_2.c(this.primaryContainer, anyAuthColors.primaryContainer) && o_2.c(this.secondary, anyAuthColors.secondary) && o_2.c(this.settingBlack, anyAuthColors.settingBlack) && o_2.c(this.textSecondary, anyAuthColors.textSecondary) && o_2.c(this.disabled, anyAuthColors.disabled) && o_2.c(this.companyLogoBackground, anyAuthColors.companyLogoBackground) && o_2.c(this.brandLogoGray, anyAuthColors.brandLogoGray) && o_2.c(this.keyboardBackground, anyAuthColors.keyboardBackground) && o_2.c(this.textTertiary, anyAuthColors.textTertiary) && o_2.c(this.stroke, anyAuthColors.stroke) && o_2.c(this.error, anyAuthColors.error) && o_2.c(this.inputBg, anyAuthColors.inputBg) && o_2.c(this.backgroundWhite, anyAuthColors.backgroundWhite) && o_2.c(this.otpContainerBg, anyAuthColors.otpContainerBg) && o_2.c(this.otpRedSub, anyAuthColors.otpRedSub) && o_2.c(this.otpRed, anyAuthColors.otpRed) && o_2.c(this.otpBlueSub, anyAuthColors.otpBlueSub) && o_2.c(this.otpBlue, anyAuthColors.otpBlue) && o_2.c(this.popupBg, anyAuthColors.popupBg) && o_2.c(this.keyboardTypoBgWhite, anyAuthColors.keyboardTypoBgWhite) && o_2.c(this.keyboardTypoBgGray, anyAuthColors.keyboardTypoBgGray) && o_2.c(this.backgroundDark, anyAuthColors.backgroundDark) && o_2.c(this.gradient100, anyAuthColors.gradient100) && o_2.c(this.gradient0, anyAuthColors.gradient0) && o_2.c(this.inputCompleteBg, anyAuthColors.inputCompleteBg) && o_2.c(this.qrBackground, anyAuthColors.qrBackground);
    }

    @Override
    public int hashCode() {
        int unused = o_2.h_2;
        // The running value starts as Long.hashCode(primary) * 31. Each enclosing a_2.d call then
        // takes the previous result, the constant 31 and the next field, from textPrimary through
        // keyboardTypoBgGray. Because every step feeds on the one before, reordering the fields
        // here changes the resulting hash.
        int hash = a_2.d(a_2.d(a_2.d(a_2.d(a_2.d(a_2.d(a_2.d(a_2.d(a_2.d(a_2.d(a_2.d(a_2.d(a_2.d(a_2.d(a_2.d(a_2.d(a_2.d(a_2.d(a_2.d(a_2.d(a_2.d(a_2.d(a_2.d(Long.hashCode(this.primary) * 31, 31, this.textPrimary), 31, this.textOnPrimary), 31, this.primaryContainer), 31, this.secondary), 31, this.settingBlack), 31, this.textSecondary), 31, this.disabled), 31, this.companyLogoBackground), 31, this.brandLogoGray), 31, this.keyboardBackground), 31, this.textTertiary), 31, this.stroke), 31, this.error), 31, this.inputBg), 31, this.backgroundWhite), 31, this.otpContainerBg), 31, this.otpRedSub), 31, this.otpRed), 31, this.otpBlueSub), 31, this.otpBlue), 31, this.popupBg), 31, this.keyboardTypoBgWhite), 31, this.keyboardTypoBgGray);
        // backgroundDark is mixed in differently: its Long.hashCode is added to the running value
        // and the sum is multiplied by 31. gradient100, gradient0 and inputCompleteBg are then
        // folded in with a_2.d as above.
        int result = a_2.d(a_2.d(a_2.d((Long.hashCode(this.backgroundDark) + hash) * 31, 31, this.gradient100), 31, this.gradient0), 31, this.inputCompleteBg);
        // qrBackground's Long.hashCode is added with no further multiply, which ends the chain.
        // Every field that equals compares also contributes here.
        return Long.hashCode(this.qrBackground) + result;
    }

    @Override
    public String toString() {
        // Each colour is first turned into text with o_2.i, so the output shows whatever form that
        // helper produces rather than the raw long.
        String primaryStr = o_2.i(this.primary);
        String textPrimaryStr = o_2.i(this.textPrimary);
        String textOnPrimaryStr = o_2.i(this.textOnPrimary);
        String primaryContainerStr = o_2.i(this.primaryContainer);
        String secondaryStr = o_2.i(this.secondary);
        String settingBlackStr = o_2.i(this.settingBlack);
        String textSecondaryStr = o_2.i(this.textSecondary);
        String disabledStr = o_2.i(this.disabled);
        String companyLogoBackgroundStr = o_2.i(this.companyLogoBackground);
        String brandLogoGrayStr = o_2.i(this.brandLogoGray);
        String keyboardBackgroundStr = o_2.i(this.keyboardBackground);
        String textTertiaryStr = o_2.i(this.textTertiary);
        String strokeStr = o_2.i(this.stroke);
        String errorStr = o_2.i(this.error);
        String inputBgStr = o_2.i(this.inputBg);
        String backgroundWhiteStr = o_2.i(this.backgroundWhite);
        String otpContainerBgStr = o_2.i(this.otpContainerBg);
        String otpRedSubStr = o_2.i(this.otpRedSub);
        String otpRedStr = o_2.i(this.otpRed);
        String otpBlueSubStr = o_2.i(this.otpBlueSub);
        String otpBlueStr = o_2.i(this.otpBlue);
        String popupBgStr = o_2.i(this.popupBg);
        String keyboardTypoBgWhiteStr = o_2.i(this.keyboardTypoBgWhite);
        String keyboardTypoBgGrayStr = o_2.i(this.keyboardTypoBgGray);
        String backgroundDarkStr = o_2.i(this.backgroundDark);
        String gradient100Str = o_2.i(this.gradient100);
        String gradient0Str = o_2.i(this.gradient0);
        String inputCompleteBgStr = o_2.i(this.inputCompleteBg);
        String qrBackgroundStr = o_2.i(this.qrBackground);
        // The builder is seeded with the class name, the opening parenthesis and the first label.
        // Every later label starts with a comma and a space.
        StringBuilder builder = new StringBuilder("AnyAuthColors(primary=");
        builder.append(primaryStr);
        builder.append(", textPrimary=");
        builder.append(textPrimaryStr);
        builder.append(", textOnPrimary=");
        // Each a_2.v call receives the builder, a value, the next label, another value and the
        // label after that. This continues the name=value sequence two fields per call, in
        // declaration order.
        a_2.v(builder, textOnPrimaryStr, ", primaryContainer=", primaryContainerStr, ", secondary=");
        a_2.v(builder, secondaryStr, ", settingBlack=", settingBlackStr, ", textSecondary=");
        a_2.v(builder, textSecondaryStr, ", disabled=", disabledStr, ", companyLogoBackground=");
        a_2.v(builder, companyLogoBackgroundStr, ", brandLogoGray=", brandLogoGrayStr, ", keyboardBackground=");
        a_2.v(builder, keyboardBackgroundStr, ", textTertiary=", textTertiaryStr, ", stroke=");
        a_2.v(builder, strokeStr, ", error=", errorStr, ", inputBg=");
        a_2.v(builder, inputBgStr, ", backgroundWhite=", backgroundWhiteStr, ", otpContainerBg=");
        a_2.v(builder, otpContainerBgStr, ", otpRedSub=", otpRedSubStr, ", otpRed=");
        a_2.v(builder, otpRedStr, ", otpBlueSub=", otpBlueSubStr, ", otpBlue=");
        a_2.v(builder, otpBlueStr, ", popupBg=", popupBgStr, ", keyboardTypoBgWhite=");
        a_2.v(builder, keyboardTypoBgWhiteStr, ", keyboardTypoBgGray=", keyboardTypoBgGrayStr, ", backgroundDark=");
        a_2.v(builder, backgroundDarkStr, ", gradient100=", gradient100Str, ", gradient0=");
        a_2.v(builder, gradient0Str, ", inputCompleteBg=", inputCompleteBgStr, ", qrBackground=");
        // The last value and the closing parenthesis complete one line of the form
        // AnyAuthColors(primary=…, …, qrBackground=…).
        return PathUtil.appendAndToString(builder, qrBackgroundStr, ")");
    }
}
