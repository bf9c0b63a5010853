/** How screens read the theme: `AppTheme.colors(composer)` (the app colours, lowered callers) and the Material 3 scheme. */
package app.theme.colors

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ReadOnlyComposable

object AppTheme {
    @JvmStatic
    fun colors(composer: Composer): AppColors = currentColorScheme(composer)

    @JvmStatic
    fun currentColorScheme(composer: Composer): AppColors = app.theme.colors.currentColorScheme(composer)

    /** The Material 3 colour scheme AppTheme set up. */
    val currentColorScheme: ColorScheme
        @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme
}

/** The Material 3 colour scheme AppTheme set up, for source composables. */
@Composable
@ReadOnlyComposable
fun currentColorScheme(): ColorScheme = MaterialTheme.colorScheme
