package scan;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.a_2;
import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The QR scanner screen's content (kind 1): the camera screen of the mode asked for ({@code a_2.j}). A scanned
 * text goes back to the caller as ZXing's capture activity gives it (RESULT_OK with SCAN_RESULT and its format);
 * back closes the scanner with no result.
 */
public final class ScanModeContent implements Function2<Composer, Integer, Unit> {
    public final String mode;
    public final Activity activity;
    public final int kind;

    public ScanModeContent(String mode, Activity activity, int kind) {
        this.mode = mode;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        a_2.j(mode, result -> {
            Intent intent = new Intent();
            intent.putExtra("SCAN_RESULT", (String) result);
            intent.putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            return Unit.INSTANCE;
        }, () -> {
            activity.finish();
            return Unit.INSTANCE;
        }, composer, 0);
        return Unit.INSTANCE;
    }
}
