package app.ui.common;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;

import android.app.Activity;
import android.content.Intent;

import com.alnolia.fido.uaf.application.GetUAFRequest;
import com.alnolia.fido.uaf.application.ReturnUAFRequest;
import com.alnolia.fido.uaf.application.StatusCode;
import com.alnolia.fido.uaf.application.UAFMessage;
import com.alnolia.fido.uaf.application.UAFReqContext;
import com.alnolia.fido.uaf.protocol.ChannelBinding;
import com.alnolia.fidocombo.fidoclient.MainActivity;

import emoji.EmojiMetadataRepo;
import fido.uaf.UafSession;
import work.runtime.AuthResultReceiver;

/**
 * App-wide helpers: hex text, the GetUAFRequest body sent to the RP server and the start of the
 * embedded UAF client with the server's answer.
 */
public final class CommonHelper {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private CommonHelper() {
    }

    /** WindowCompat.setDecorFitsSystemWindows: whether the content stays clear of the system bars. */
    public static void setDecorFitsSystemWindows(android.view.Window window, boolean decorFitsSystemWindows) {
        androidx.core.view.WindowCompat.setDecorFitsSystemWindows(window, decorFitsSystemWindows);
    }

    /** Lower-case hex of the bytes; null gives null. */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[2 * i] = HEX[(bytes[i] >> 4) & 0xf];
            out[2 * i + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }

    /** The bytes of hex text (either case); null gives null, odd length or a non-hex digit throws. */
    public static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length");
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not hex: " + hex);
            }
            out[i] = (byte) (hi << 4 | lo);
        }
        return out;
    }

    /**
     * The GetUAFRequest JSON for op ("Reg", "Auth", "Dereg") carrying the request context.
     */
    public static String buildGetUafRequest(String op, UAFReqContext context) {
        GetUAFRequest request = new GetUAFRequest();
        request.setOp(op);
        request.setContext(context.toJSON());
        return request.toJSON();
    }

    /**
     * Starts the UAF client for a result with the uafRequest of the server's ReturnUAFRequest.
     * Returns 161 when the client was started; otherwise the server's status code (when it is not
     * OK), or 225 when the answer cannot be read or carries no request. The result comes back to
     * the activity's onActivityResult under requestCode, read with UafSession.getResponseData.
     */
    public static int sendFidoRequest(Activity activity, String returnUAFRequest, int requestCode) {
        ReturnUAFRequest response;
        try {
            response = ReturnUAFRequest.fromJSON(returnUAFRequest);
        } catch (Exception e) {
            return 225;
        }
        if (response == null)
            return 225;
        if (response.getStatusCode() != StatusCode.OK)
            return (int) response.getStatusCode();
        if (response.getUafRequest() == null || response.getUafRequest().length() == 0)
            return 225;

        UafSession session = UafSession.getInstance();

        UAFMessage message = new UAFMessage();
        message.setUafProtocolMessage(response.getUafRequest());

        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("UAFIntentType", session.action == null ? "UAF_OPERATION" : session.action);
        intent.putExtra("message", message.toJSON());
        intent.putExtra("channelBindings", ((ChannelBinding) session.channelBinding).toJSON());

        EmojiMetadataRepo target = new EmojiMetadataRepo();
        target.intent = intent;
        AuthResultReceiver operation = new AuthResultReceiver(0);
        operation.target = target;

        session.rpOperation = operation;
        session.requestCode = requestCode;
        activity.startActivityForResult(intent, requestCode);
        return 161;
    }

    /** A menu entry (icon, title, arrow unless [showArrow] is false), called with the composer by hand. */
    public static void ShowTitleRow(int iconRes, String title, boolean showArrow, Function0<kotlin.Unit> onClick, Composer composer, int changed, int defaults) {
        MenuRowsKt.MenuTitleRow(iconRes, title, showArrow, onClick, composer, changed, defaults);
    }

    /** The settings menu's body with its five actions (reset, time sync, authentication, import, theme), called with the composer by hand. */
    public static void ShowMenuOptions(Function0<kotlin.Unit> onReset, Function0<kotlin.Unit> onSyncTime, Function0<kotlin.Unit> onAuthSetting,
            Function0<kotlin.Unit> onImport, Function0<kotlin.Unit> onTheme, boolean showDataImport, Composer composer, int changed) {
        MenuRowsKt.MenuOptions(onReset, onSyncTime, onAuthSetting, onImport, onTheme, showDataImport, composer, changed);
    }

    /** The version row, called with the composer by hand. */
    public static void ShowVersionRow(String title, Composer composer, int changed) {
        MenuRowsKt.MenuVersionRow(title, composer, changed);
    }

    /** The settings menu screen, called with the composer by hand. */
    public static void ShowMenuScreen(com.alnolia.anyauth.android.ui.modules.menu.MenuViewModel viewModel, Composer composer, int changed) {
        app.screens.MenuScreenKt.MenuScreen(viewModel, composer, changed);
    }

    /** The import list screen, called with the composer by hand. */
    public static void ShowMigrationListScreen(com.alnolia.anyauth.android.ui.modules.migration.list.MigrationListViewModel viewModel, Composer composer, int changed) {
        app.screens.MigrationListScreenKt.MigrationListScreen(viewModel, composer, changed);
    }
}
