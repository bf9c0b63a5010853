package biometrichost

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.biometric.BiometricPrompt
import app.ui.tasks.UiTaskRunner
import com.alnolia.anyauth.android.ui.modules.verify.biometric.BiometricActivity

/**
 * The biometric prompt's callback for [activity]: success finishes it with RESULT_OK; an error (cancel, lockout,
 * no biometrics) falls back to the PIN on the main thread ([UiTaskRunner] 28). A single failed match keeps the
 * prompt open.
 */
class BiometricCallback(@JvmField val activity: BiometricActivity) : BiometricPrompt.AuthenticationCallback() {
    /** Set once the prompt reported a match. */
    @JvmField var authenticated: Boolean = false

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        authenticated = true
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        Handler(Looper.getMainLooper()).post(UiTaskRunner(28, this))
    }

    override fun onAuthenticationFailed() {
    }
}
