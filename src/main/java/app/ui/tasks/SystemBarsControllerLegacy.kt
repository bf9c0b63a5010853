package app.ui.tasks

import android.view.Window
import androidx.core.view.WindowCompat
import util.CoroutineUtils

/** Light or dark status and navigation bars through WindowCompat's controller, which picks the implementation for the release. */
class SystemBarsControllerLegacy(val window: Window) : CoroutineUtils {
    private val controller = WindowCompat.getInsetsController(window, window.decorView)

    override fun setLightStatusBars(light: Boolean) {
        controller.isAppearanceLightStatusBars = light
    }

    override fun setLightNavigationBars(light: Boolean) {
        controller.isAppearanceLightNavigationBars = light
    }
}
