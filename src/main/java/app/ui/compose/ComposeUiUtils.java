package app.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.res.StringResources_androidKt;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import java.util.Arrays;

/** Shared UI-side helpers (account keys, array wiping). */
public final class ComposeUiUtils {
    private ComposeUiUtils() {
    }

    /** The account key "userId@customerCode" (customerInfo). */
    public static String joinWithAt(String customerCode, String userId) {
        return userId + "@" + customerCode;
    }

    /** The push reset's name for {@link #encodeBase64}: the FIDO server takes these values in Base64, as RegViewModel sends them. */
    public static String safeString(String text) {
        return encodeBase64(text);
    }

    /** The context of a FIDO UserCancel request: the request context JSON naming the user (userId@customerCode). */
    public static String userCancelParams(String customerCode, String userId) {
        com.alnolia.fido.uaf.application.UAFReqContext context = new com.alnolia.fido.uaf.application.UAFReqContext();
        context.setUserName(joinWithAt(customerCode, userId));
        return context.toJSON();
    }

    /** The same account key as {@link #joinWithAt}. */
    public static String buildInfoKey(String customerCode, String userId) {
        return joinWithAt(customerCode, userId);
    }

    /** The digest of the text's UTF-8 bytes with the algorithm named (e.g. "SHA-256"). */
    public static byte[] hashString(String text, String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Base64 (no line breaks) of the text's UTF-8 bytes, as the FIDO server's query values; null gives null. */
    public static String encodeBase64(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The company or service name to show; the names carry no per-language parts here, null shows as empty. */
    public static String localizedPart(String name) {
        return name == null ? "" : name;
    }

    /**
     * A push's title or body from its loc args: a JSON array of strings is joined with spaces, other text is
     * used as it is; null or blank gives "", so the caller falls back to the plain title or message.
     */
    public static String getLocalizedTitle(String locArgs) {
        if (locArgs == null || locArgs.trim().isEmpty()) {
            return "";
        }
        try {
            JSONArray array = new JSONArray(locArgs);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < array.length(); i++) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(array.optString(i));
            }
            return sb.toString();
        } catch (JSONException e) {
            return locArgs;
        }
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

    /**
     * Foundation's ContextMenuArea, called with the composer by hand: [content] with the menu [builder] makes
     * while [state] is open; [onDismiss] closes it, [onOpenGesture] runs when a gesture opens it.
     */
    @SuppressWarnings("unchecked")
    public static void renderToggleRow(androidx.compose.foundation.contextmenu.ContextMenuState state, kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss,
            kotlin.jvm.functions.Function1<? super androidx.compose.foundation.contextmenu.ContextMenuScope, kotlin.Unit> builder,
            androidx.compose.ui.Modifier modifier, boolean enabled, kotlin.jvm.functions.Function0<kotlin.Unit> onOpenGesture, Object content,
            Composer composer, int changed) {
        androidx.compose.foundation.contextmenu.ContextMenuArea_androidKt.ContextMenuArea(state, onDismiss,
                (kotlin.jvm.functions.Function1<androidx.compose.foundation.contextmenu.ContextMenuScope, kotlin.Unit>) builder, modifier, enabled,
                onOpenGesture, (kotlin.jvm.functions.Function2<? super Composer, ? super Integer, kotlin.Unit>) content, composer, changed, 0);
    }

    /** The theme screen, called with the composer by hand. */
    public static void renderThemeScreen(com.alnolia.anyauth.android.ui.modules.menu.theme.ThemeViewModel viewModel, Composer composer, int changed) {
        app.screens.ThemeScreenKt.ThemeScreen(viewModel, composer, changed);
    }
}
