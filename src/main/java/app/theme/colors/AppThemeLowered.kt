/**
 * To add to object AppTheme (src/main/java/app/theme/colors/AppThemeAccess.kt) once AppTheme.kt compiles: the app
 * colours for lowered callers (`AppTheme.colors(composer)`, `AppTheme.currentColorScheme(composer)`).
 */
package app.theme.colors

import androidx.compose.runtime.Composer

object AppThemeLowered {
    @JvmStatic
    fun colors(composer: Composer): AppColors = currentColorScheme(composer)

    @JvmStatic
    fun currentColorScheme(composer: Composer): AppColors = app.theme.colors.currentColorScheme(composer)
}
