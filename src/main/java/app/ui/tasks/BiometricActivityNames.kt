/**
 * The biometric screen's state under the names the merged task runner reads (variant 28): [authViewModel] its view
 * model, [biometricPrompt] the prompt fragment while one is shown, [isAuthenticated] whether it reported a match.
 */
package app.ui.tasks

import com.alnolia.anyauth.android.ui.modules.verify.biometric.BiometricActivity
import com.alnolia.anyauth.android.ui.modules.verify.biometric.BiometricViewModel

val BiometricActivity.authViewModel: BiometricViewModel get() = getViewModel() as BiometricViewModel

val BiometricActivity.biometricPrompt: Any?
    get() = supportFragmentManager.findFragmentByTag("androidx.biometric.BiometricFragment")
