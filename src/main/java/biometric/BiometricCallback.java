package biometric;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;

import app.ui.tasks.UiTaskRunner;

import com.alnolia.anyauth.android.ui.modules.verify.biometric.BiometricActivity;

/**
 * The biometric screen's prompt callback: a pass finishes the screen with RESULT_OK; an error that ends the prompt
 * (cancel, lockout, no hardware) falls back to PIN through case 28 of {@link UiTaskRunner}. A single non-matching
 * try keeps the prompt open.
 */
public final class BiometricCallback extends BiometricPrompt.AuthenticationCallback {
    public final BiometricActivity activity;

    public BiometricCallback(BiometricActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
        activity.isAuthenticated = true;
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
        new UiTaskRunner(28, this).run();
    }
}
