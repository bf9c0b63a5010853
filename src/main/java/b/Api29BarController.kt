/*
 * Draws content behind both bars on API 29 and leaves both bar colours transparent, letting the
 * system keep the navigation bar readable; Api30BarController inherits this and changes only the
 * cutout mode.
 */
package b

import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

/** androidx.activity's edge-to-edge set-up for API 29: the system keeps the bars' contrast. */
open class Api29BarController : BarController() {
    override fun applyStyles(
        statusBarStyle: BarStyle,
        navigationBarStyle: BarStyle,
        window: Window,
        view: View,
        statusBarIsDark: Boolean,
        navigationBarIsDark: Boolean,
    ) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // BarStyle.getScrimWithEnforcedContrast returns Color.TRANSPARENT whatever the darkness,
        // so neither bar draws a scrim of its own.
        window.statusBarColor = statusBarStyle.getScrimWithEnforcedContrast(statusBarIsDark)
        window.navigationBarColor = navigationBarStyle.getScrimWithEnforcedContrast(navigationBarIsDark)
        window.isStatusBarContrastEnforced = false
        // Only the navigation bar gets the system's contrast scrim; the status bar stays clear.
        window.isNavigationBarContrastEnforced = true
        val controller = WindowInsetsControllerCompat(window, view)
        controller.isAppearanceLightStatusBars = !statusBarIsDark
        controller.isAppearanceLightNavigationBars = !navigationBarIsDark
    }

    override fun adjustCutout(window: Window) {
        window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
    }
}
