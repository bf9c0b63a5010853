/*
 * Tests the verify hub, an activity that receives bundle_request_code, starts a child screen for
 * result and acts on what that child returns. The helpers work as a loop. hub() builds the hub for
 * a code, next() takes and checks the child it started, and the test builds and drives that child
 * from its intent. back() then feeds the child's result code and intent to the hub through
 * Robolectric. Registration walks PIN, biometric and pattern in that order. The stored-PIN and
 * biometric checks end either with the hub's own result or with a fallback to the PIN screen.
 */
package com.alnolia.anyauth.android.ui.modules.verify;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Screens.await;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;

import androidx.biometric.BiometricPrompt;

import java.lang.reflect.Constructor;
import java.util.Arrays;

import app.auth.AuthType;
import app.auth2.AuthContract;
import com.alnolia.anyauth.android.ui.modules.verify.biometric.BiometricActivity;
import com.alnolia.anyauth.android.ui.modules.verify.pattern.LockPatternActivity;
import com.alnolia.anyauth.android.ui.modules.verify.pin.auth.PinAuthActivity;
import com.alnolia.anyauth.android.ui.modules.verify.pin.reg.PinRegActivity;
import compose.ComposeAuthViewModel;
import keystore.AndroidKeyStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;

/** The verify hub: it opens the screen each request code names and passes the screen's result on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class VerifyActivityTest {
    /**
     * Application from Robolectric, reused to build intents and to reach the biometric system
     * service.
     */
    private Application app;

    @Before
    public void setUp() {
        AndroidKeyStoreProvider.install();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * setup() takes the hub through resume, so by the time this returns the hub has already
     * started its first child.
     */
    private VerifyActivity hub(int requestCode) {
        Intent intent = new Intent(app, VerifyActivity.class).putExtra("bundle_request_code", requestCode);
        return Robolectric.buildActivity(VerifyActivity.class, intent).setup().get();
    }

    /** The screen the hub opened, checked by class and request code. */
    private static IntentForResult next(Activity hub, Class<?> screen, int requestCode) {
        // Taking the intent consumes it from Robolectric's queue, so successive calls see each
        // started screen once, in order.
        IntentForResult next = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(screen.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
        return next;
    }

    /** Hands a finished screen's result back to the hub. */
    private static void back(Activity hub, IntentForResult started, Activity screen) {
        // Only a finished child has a final result, so the hub is told only after finish() has
        // been called.
        assertTrue(screen.isFinishing());
        // Redelivers the result with the original intent, so Robolectric matches it to the pending
        // request.
        shadowOf(hub).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static void type(ComposeAuthViewModel model, String pin) {
        // One keypad press per character: "123456" becomes six onKeypadClick calls.
        for (char digit : pin.toCharArray()) model.onKeypadClick(String.valueOf(digit));
    }

    @Test
    public void registrationTakesThePinTwiceThenThePattern() {
        // Request code 6 starts registration, which opens PIN registration first as child code 1.
        VerifyActivity hub = hub(6);
        IntentForResult started = next(hub, PinRegActivity.class, 1);
        PinRegActivity pinReg = Robolectric.buildActivity(PinRegActivity.class, started.intent).setup().get();
        type(pinReg.pinRegViewModel, "123456");
        // After the first six digits the model is in input mode 2, waiting for the confirming
        // entry.
        assertEquals(Integer.valueOf(2), pinReg.pinRegViewModel.currentInputMode.getValue());
        type(pinReg.pinRegViewModel, "123456");
        AuthContract repository = hub.viewModel.repository;
        // The second, matching entry stores the PIN as the raw ASCII bytes of the digits.
        assertArrayEquals("123456".getBytes(), repository.getSessionStore().keyBytes);
        // Counted, so the next launch keeps the registered data (Splash wipes when the count is 0).
        assertEquals(1, repository.getAttemptCount());
        back(hub, started, pinReg);

        // Biometric registration comes next; its result does not matter, the pattern follows.
        started = next(hub, BiometricActivity.class, 3);
        // A cancelled result is delivered without building the biometric screen at all.
        shadowOf(hub).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        started = next(hub, LockPatternActivity.class, 2);
        LockPatternActivity pattern = Robolectric.buildActivity(LockPatternActivity.class, started.intent).setup().get();
        // The same four-dot drawing twice: the first entry, then its confirmation.
        pattern.viewModel.onPatternInput(Arrays.asList(0, 4, 8, 7));
        pattern.viewModel.onPatternInput(Arrays.asList(0, 4, 8, 7));
        back(hub, started, pattern);

        // The pattern is kept as the dot indices in drawing order, one byte each.
        assertArrayEquals(new byte[] {0, 4, 8, 7}, repository.getPattern());
        // After the pattern result the hub finishes itself with RESULT_OK, which ends
        // registration.
        assertTrue(hub.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(hub).getResultCode());
    }

    @Test
    public void storedPinIsAskedAndTheRightOnePasses() throws InterruptedException {
        // A hub built with code -1 is used here only to reach the repository and seed the stored
        // PIN and auth type before the real hub starts.
        VerifyActivity setup = hub(-1);
        setup.viewModel.repository.setPinData("246810".getBytes());
        setup.viewModel.repository.setAuthType(AuthType.AUTH_TYPE_PIN);

        // Code 7, with PIN as the stored auth type, opens the PIN check as child code 9.
        VerifyActivity hub = hub(7);
        IntentForResult started = next(hub, PinAuthActivity.class, 9);
        PinAuthActivity pin = Robolectric.buildActivity(PinAuthActivity.class, started.intent).setup().get();
        type(pin.pinAuthViewModel, "246810");
        // Waits until the screen has finished, since it may not finish within the typing calls
        // themselves.
        await(pin::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        back(hub, started, pin);

        assertTrue(hub.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(hub).getResultCode());
    }

    @Test
    public void biometricPassReturnsOkAndFailureFallsBackToPin() throws Exception {
        // The shadow biometric manager reports a strong sensor that can authenticate, so biometric
        // checks count as available.
        ShadowBiometricManager sensor = Shadow.extract(app.getSystemService(BiometricManager.class));
        sensor.setCanAuthenticate(true);
        sensor.setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG);
        // AuthenticationResult has no public constructor. Reflection opens the (CryptoObject, int)
        // one, so a success can be built with a null crypto object.
        Constructor<BiometricPrompt.AuthenticationResult> result =
                BiometricPrompt.AuthenticationResult.class.getDeclaredConstructor(BiometricPrompt.CryptoObject.class, int.class);
        result.setAccessible(true);

        // Code 12 opens the biometric check as child code 11.
        VerifyActivity hub = hub(12);
        IntentForResult started = next(hub, BiometricActivity.class, 11);
        BiometricActivity bio = Robolectric.buildActivity(BiometricActivity.class, started.intent).setup().get();
        // The sensor's answer reaches the screen's callback.
        bio.authCallback.onAuthenticationSucceeded(result.newInstance(null, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC));
        assertEquals(Activity.RESULT_OK, shadowOf(bio).getResultCode());
        back(hub, started, bio);
        assertEquals(Activity.RESULT_OK, shadowOf(hub).getResultCode());

        hub = hub(12);
        started = next(hub, BiometricActivity.class, 11);
        bio = Robolectric.buildActivity(BiometricActivity.class, started.intent).setup().get();
        // A lockout makes the screen finish with result code 3 and set the stored auth type to PIN
        // before the hub sees the result.
        bio.authCallback.onAuthenticationError(BiometricPrompt.ERROR_LOCKOUT, "Too many attempts");
        assertEquals(3, shadowOf(bio).getResultCode());
        assertEquals(AuthType.AUTH_TYPE_PIN, hub.viewModel.repository.getAuthType());
        back(hub, started, bio);
        // Given code 3, the hub opens the PIN check as child code 9 and stays open instead of
        // finishing.
        next(hub, PinAuthActivity.class, 9);
        assertFalse(hub.isFinishing());
    }
}
