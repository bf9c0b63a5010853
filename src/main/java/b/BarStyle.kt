package b

import android.content.res.Resources
import android.graphics.Color

/**
 * androidx.activity's SystemBarStyle.auto under its R8 name: the bar's scrim on a light and on a dark
 * background, and how to tell which one the screen has. An "auto" bar lets the system keep contrast, so the
 * scrim it draws itself is transparent.
 */
class BarStyle(val lightScrim: Int, val darkScrim: Int, val detectDarkMode: (Resources) -> Boolean) {
    fun getScrim(isDark: Boolean): Int = if (isDark) darkScrim else lightScrim

    fun getScrimWithEnforcedContrast(isDark: Boolean): Int = Color.TRANSPARENT
}
