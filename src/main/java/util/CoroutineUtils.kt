package util

/** WindowInsetsControllerCompat's bar appearance under the name this code uses (see app.ui.tasks.SystemBarsController*). */
interface CoroutineUtils {
    fun setLightStatusBars(light: Boolean)

    fun setLightNavigationBars(light: Boolean)
}
