package app.ui.tasks

import android.view.Window
import androidx.core.view.WindowCompat
import util.CoroutineUtils

/** WindowInsetsControllerCompat's API 30+ implementation: light or dark status and navigation bars. */
class SystemBarsControllerApi30(val window: Window) : CoroutineUtils {
    private val controller = WindowCompat.getInsetsController(window, window.decorView)

    override fun setLightStatusBars(light: Boolean) {
        controller.isAppearanceLightStatusBars = light
    }

    override fun setLightNavigationBars(light: Boolean) {
        controller.isAppearanceLightNavigationBars = light
    }
}
