/** How source composables read the theme: the Material 3 colour scheme AppTheme set up (`AppTheme.currentColorScheme`). */
package app.theme.colors

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ReadOnlyComposable

object AppTheme {
    /** The Material 3 colour scheme AppTheme set up. */
    val currentColorScheme: ColorScheme
        @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme

    /** The app colours, for lowered callers that pass the composer by hand. */
    @JvmStatic
    fun colors(composer: Composer): AppColors = currentColorScheme(composer)

    /** The app colours, for lowered callers that pass the composer by hand. */
    @JvmStatic
    fun currentColorScheme(composer: Composer): AppColors = app.theme.colors.currentColorScheme(composer)

    /** The app colours, for lowered callers that pass the composer by hand. */
    @JvmStatic
    fun getCurrentColorScheme(composer: Composer): AppColors = app.theme.colors.currentColorScheme(composer)
}

/** The same accessors under the name of AppTheme.kt's facade class, which lowered callers use. */
typealias AppThemeKt = AppTheme

/** The Material 3 colour scheme AppTheme set up, for source composables. */
@Composable
@ReadOnlyComposable
fun currentColorScheme(): ColorScheme = MaterialTheme.colorScheme
