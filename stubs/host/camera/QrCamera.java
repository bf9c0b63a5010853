package camera;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * STAND-IN for the device's camera under the QR scanner screen (the start and the tests call it): the host has
 * no camera, so it hands the scanner's zxing BarcodeView a decoded text the way its decoder thread does when a
 * frame holds a QR code (a zxing_decode_succeeded message with the BarcodeResult to the view's result handler).
 */
public final class QrCamera {
    private QrCamera() {
    }

    /** The camera sees a QR code holding {@code text} in the scanner screen {@code scanner}. */
    public static void read(Activity scanner, String text) throws ReflectiveOperationException {
        BarcodeView view = find(scanner.getWindow().getDecorView());
        if (view == null) {
            throw new IllegalStateException("no camera preview on " + scanner.getClass().getName());
        }
        Field field = BarcodeView.class.getDeclaredField("resultHandler");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(view);
        BarcodeResult result = new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
        Message.obtain(handler, com.google.zxing.client.android.R.id.zxing_decode_succeeded, result).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BarcodeView find(View view) {
        if (view instanceof BarcodeView) {
            return (BarcodeView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                BarcodeView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
