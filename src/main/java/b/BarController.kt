package b

import android.view.View
import android.view.Window
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * androidx.activity's edge-to-edge set-up (EdgeToEdgeImpl) under its R8 name, for releases before API 29:
 * content behind the bars, each bar given its scrim and light or dark icons.
 */
open class BarController {
    open fun applyStyles(
        statusBarStyle: BarStyle,
        navigationBarStyle: BarStyle,
        window: Window,
        view: View,
        statusBarIsDark: Boolean,
        navigationBarIsDark: Boolean,
    ) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = statusBarStyle.getScrim(statusBarIsDark)
        window.navigationBarColor = navigationBarStyle.getScrim(navigationBarIsDark)
        val controller = WindowInsetsControllerCompat(window, view)
        controller.isAppearanceLightStatusBars = !statusBarIsDark
        controller.isAppearanceLightNavigationBars = !navigationBarIsDark
    }

    /** Where content may go around a display cutout (left to the system before API 28). */
    open fun adjustCutout(window: Window) {
    }
}
