/*
 * Wraps the platform fingerprint service in androidx.core's compat manager, made once per context.
 * BitmapCache.start calls isHardwareDetected and then hasEnrolledFingerprints to choose its 203 or
 * 202 result, then hands the authenticator to the prompt dialog, which drives authenticate.
 */
package fingerprint;

import android.content.Context;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

/**
 * The device's fingerprint sensor (FingerprintManagerCompat): whether it is there and has
 * fingerprints, and one authentication at a time.
 */
public class FingerAuthenticator {
	private final FingerprintManagerCompat manager;

	public FingerAuthenticator(Context context) {
		manager = FingerprintManagerCompat.from(context);
	}

	public boolean isHardwareDetected() {
		return manager.isHardwareDetected();
	}

	public boolean hasEnrolledFingerprints() {
		return manager.hasEnrolledFingerprints();
	}

	/**
	 * True only when both checks pass.
	 */
	public boolean isAvailable() {
		return isHardwareDetected() && hasEnrolledFingerprints();
	}

	public void authenticate(FingerprintManagerCompat.CryptoObject crypto, CancellationSignal cancel,
			FingerprintManagerCompat.AuthenticationCallback callback) {
		// Flags are 0 and no handler is given; the cancellation signal ends this one attempt.
		manager.authenticate(crypto, 0, cancel, callback, null);
	}
}
