package b

import android.view.Window
import android.view.WindowManager

/** androidx.activity's edge-to-edge set-up for API 30 and later: content may go around every cutout. */
class Api30BarController : Api29BarController() {
    override fun adjustCutout(window: Window) {
        window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
    }
}
