package prompt;

import androidx.biometric.BiometricPrompt;

/**
 * A successful biometric authentication: the crypto object it unlocked (or null) and how the user
 * authenticated (2 = biometric).
 */
public class AuthEvent {
    public final BiometricPrompt.CryptoObject crypto;
    public final int authenticationType;

    public AuthEvent(BiometricPrompt.CryptoObject crypto, int authenticationType) {
        this.crypto = crypto;
        this.authenticationType = authenticationType;
    }
}
