/** `ThemeAccess.colors`: the app theme's current colours (`app/theme/colors/AppTheme.kt`) under the names the splash and PIN screens read. */
package theme

import androidx.compose.runtime.Composer
import app.theme.colors.AppColors
import app.theme.colors.currentColorScheme

object ThemeAccess {
    @JvmStatic fun colors(composer: Composer): Colors = Colors(currentColorScheme(composer))

    class Colors(private val colors: AppColors) {
        /** The brand colour: the splash background, a filled PIN dot. */
        val accent: Long get() = colors.primary
        /** An empty PIN dot. */
        val muted: Long get() = colors.disabled
    }
}
