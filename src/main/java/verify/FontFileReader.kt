/** The biometric and sign-in request screens' entries, called with the composer by hand. */
package verify

import androidx.compose.runtime.Composer
import app.screens.AuthDisplayScreen
import app.screens.BiometricScreen
import com.alnolia.anyauth.android.ui.modules.auth.AuthDisplayViewModel
import com.alnolia.anyauth.android.ui.modules.verify.biometric.BiometricViewModel
import helpers.runComposable

object FontFileReader {
    @JvmStatic
    fun BiometricScreen(viewModel: BiometricViewModel, composer: Composer, changed: Int) =
        runComposable(composer) { BiometricScreen(viewModel) }

    @JvmStatic
    fun AuthDisplayScreen(viewModel: AuthDisplayViewModel, composer: Composer, changed: Int) =
        runComposable(composer) { AuthDisplayScreen(viewModel) }
}
