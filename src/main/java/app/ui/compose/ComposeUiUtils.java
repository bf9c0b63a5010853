package app.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.res.StringResources_androidKt;

import java.util.Arrays;

/** Shared UI-side helpers (account keys, array wiping). */
public final class ComposeUiUtils {
    private ComposeUiUtils() {
    }

    /** The account key "userId@customerCode" (customerInfo). */
    public static String joinWithAt(String customerCode, String userId) {
        return userId + "@" + customerCode;
    }

    /** The same account key as {@link #joinWithAt}. */
    public static String buildInfoKey(String customerCode, String userId) {
        return joinWithAt(customerCode, userId);
    }

    /** Zero-fills each non-null array. */
    public static void wipeArrays(byte[]... arrays) {
        for (byte[] a : arrays) {
            if (a != null) {
                Arrays.fill(a, (byte) 0);
            }
        }
    }

    /** Compose's stringResource, called with the composer by hand. */
    public static String stringResource(int id, Composer composer) {
        return StringResources_androidKt.stringResource(id, composer, 0);
    }

    /** A labelled full-width button, called with the composer by hand (defaults: the lowered mask). */
    public static void renderLabeledButton(String label, kotlin.jvm.functions.Function0<kotlin.Unit> onClick, androidx.compose.ui.Modifier modifier,
            Integer horizontalPadding, Float unused, boolean wide, Composer composer, int changed, int defaults) {
        LabeledButtonKt.LabeledButton(label, onClick, modifier, horizontalPadding, unused, wide, composer, changed, defaults);
    }

    /** A text button, called with the composer by hand (defaults: the lowered mask). */
    public static void renderTextButton(String label, kotlin.jvm.functions.Function0<kotlin.Unit> onClick, androidx.compose.ui.Modifier modifier,
            float width, float height, boolean bold, Composer composer, int changed, int defaults) {
        LabeledButtonKt.PlainTextButton(label, onClick, modifier, width, height, bold, composer, changed, defaults);
    }
}
