/** The theme choice: light, dark or the system's. */
package app.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.ui.modules.menu.theme.ThemeViewModel
import helpers.observeAsStateOf
import theme.ThemeMode

/**
 * Three rows, one per ThemeMode. A row shows selected when its mode equals the observed value.
 * Tapping any row passes that row's mode to viewModel.setTheme.
 */
@Composable
fun ThemeScreen(viewModel: ThemeViewModel) {
    // Until themeMode delivers a value, LIGHT is assumed, so the light row is drawn as selected on
    // first composition.
    val mode by viewModel.themeMode.observeAsStateOf(ThemeMode.LIGHT)
    TitledScreen(stringResource(R.string.menu_theme_title)) {
        RadioRow(stringResource(R.string.theme_light), mode == ThemeMode.LIGHT) { viewModel.setTheme(ThemeMode.LIGHT) }
        RadioRow(stringResource(R.string.theme_dark), mode == ThemeMode.DARK) { viewModel.setTheme(ThemeMode.DARK) }
        RadioRow(stringResource(R.string.theme_system), mode == ThemeMode.SYSTEM) { viewModel.setTheme(ThemeMode.SYSTEM) }
    }
}
