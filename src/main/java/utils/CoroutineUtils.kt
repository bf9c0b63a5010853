/** The authentication-settings and lock-pattern screens' entries, called with the composer by hand. */
package utils

import androidx.compose.runtime.Composer
import app.screens.AuthSettingScreen
import app.screens.LockPatternScreen
import com.alnolia.anyauth.android.ui.modules.menu.auth.AuthSettingViewModel
import com.alnolia.anyauth.android.ui.modules.verify.pattern.LockPatternViewModel
import helpers.runComposable

object CoroutineUtils {
    @JvmStatic
    fun AuthSettingScreen(viewModel: AuthSettingViewModel, composer: Composer, changed: Int) =
        runComposable(composer) { AuthSettingScreen(viewModel) }

    @JvmStatic
    fun LockPatternScreen(viewModel: LockPatternViewModel, composer: Composer, changed: Int) =
        runComposable(composer) { LockPatternScreen(viewModel) }
}
