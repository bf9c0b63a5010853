/** The verification and settings screens' entries (authentication settings, lock pattern, biometric, sign-in request), called with the composer by hand. */
package utils

import androidx.compose.runtime.Composer
import app.screens.AuthDisplayScreen
import app.screens.AuthSettingScreen
import app.screens.BiometricScreen
import app.screens.LockPatternScreen
import com.alnolia.anyauth.android.ui.modules.auth.AuthDisplayViewModel
import com.alnolia.anyauth.android.ui.modules.menu.auth.AuthSettingViewModel
import com.alnolia.anyauth.android.ui.modules.verify.biometric.BiometricViewModel
import com.alnolia.anyauth.android.ui.modules.verify.pattern.LockPatternViewModel
import helpers.runComposable

/**
 * Each entry runs one screen with its view model through runComposable on the composer the caller
 * passes; changed is not forwarded. FontFileReader names this object.
 */
object CoroutineUtils {
    /**
     * The authentication-settings screen for viewModel.
     */
    @JvmStatic
    fun AuthSettingScreen(viewModel: AuthSettingViewModel, composer: Composer, changed: Int) =
        runComposable(composer) { AuthSettingScreen(viewModel) }

    /**
     * The lock-pattern screen for viewModel.
     */
    @JvmStatic
    fun LockPatternScreen(viewModel: LockPatternViewModel, composer: Composer, changed: Int) =
        runComposable(composer) { LockPatternScreen(viewModel) }

    /**
     * The biometric verification screen for viewModel.
     */
    @JvmStatic
    fun BiometricScreen(viewModel: BiometricViewModel, composer: Composer, changed: Int) =
        runComposable(composer) { BiometricScreen(viewModel) }

    /**
     * The sign-in request display for viewModel.
     */
    @JvmStatic
    fun AuthDisplayScreen(viewModel: AuthDisplayViewModel, composer: Composer, changed: Int) =
        runComposable(composer) { AuthDisplayScreen(viewModel) }
}
