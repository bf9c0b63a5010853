package util

/** WindowInsetsControllerCompat's bar appearance under the name this code uses (see app.ui.tasks.SystemBarsController*). */
interface CoroutineUtils {
    fun setLightStatusBars(light: Boolean)

    fun setLightNavigationBars(light: Boolean)

    companion object {
        /** The bottom navigation bar with [current] selected, as the OTP screen's lowered content calls it. */
        fun authTypeContent(current: app.ui.auth.MenuTab, composer: androidx.compose.runtime.Composer, changed: Int) =
            app.ui.navigation.CoroutineUtils.screenButton(current, composer, changed)
    }
}
