package b

import android.content.res.Configuration
import android.content.res.Resources

/** androidx.activity's edge-to-edge default: the screen is dark when the configuration is in night mode. */
object EdgeToEdgeDefaults {
    @JvmField
    val detectDarkMode: (Resources) -> Boolean = { resources ->
        (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }
}
