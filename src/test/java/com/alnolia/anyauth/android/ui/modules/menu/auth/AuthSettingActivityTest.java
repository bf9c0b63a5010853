/*
 * Drives the authentication-settings screen through its click-action and task objects rather than
 * through the UI. Choosing biometric launches verification for a result. The test answers it with
 * RESULT_OK and only then reads the stored type. A second activity built afterwards reads the
 * pattern choice, which shows it was persisted rather than held by the first screen. The two
 * resets are fired on the reopened screen, and their intents are read from the shadow's queue of
 * started activities.
 */
package com.alnolia.anyauth.android.ui.modules.menu.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;

import com.alnolia.anyauth.android.ui.modules.verify.VerifyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBiometricManager;

import app.adapters.FunctionRefAdapter;
import app.auth.AuthType;
import app.auth.settings.AuthSettingTask;
import app.auth.settings.AuthTypeClickAction;
import app.auth3.PreferenceAuthStore;
import keystore.AndroidKeyStoreProvider;

/**
 * The preferred method: biometric once verified, pattern once one is stored, each kept for the screen opened
 * again; PIN and pattern reset open verification with their request codes.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthSettingActivityTest {
    @Before
    public void setUp() {
        AndroidKeyStoreProvider.install();
    }

    @Test
    public void methodPersistsAndResetsOpenVerification() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's shadow is told a sensor can authenticate, so the biometric choice has a
        // usable sensor in this test.
        ShadowBiometricManager sensor = Shadow.extract(app.getSystemService(BiometricManager.class));
        sensor.setCanAuthenticate(true);
        PreferenceAuthStore prefs = new PreferenceAuthStore(app);
        AuthSettingActivity activity = Robolectric.buildActivity(AuthSettingActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        // The second argument picks the option. 0 leads to the biometric flow checked below, and 2
        // leads to the pattern choice.
        new AuthTypeClickAction(activity.viewModel, 0).invoke();
        ShadowActivity.IntentForResult verify = shadow.getNextStartedActivityForResult();
        assertEquals(12, verify.requestCode);
        // Robolectric matches the result to its request by this intent, so it arrives under
        // request code 12.
        shadow.receiveResult(verify.intent, Activity.RESULT_OK, null);
        assertEquals(AuthType.AUTH_TYPE_BIOMETRIC, prefs.getAuthType());

        // The pattern is stored before the click, so the pattern option has one to use.
        prefs.setPattern(new byte[] {1, 2, 5, 8});
        new AuthTypeClickAction(activity.viewModel, 2).invoke();
        // A freshly built activity gets its value from storage, so this checks what was saved, not
        // the first screen's state.
        AuthSettingActivity reopened = Robolectric.buildActivity(AuthSettingActivity.class).setup().get();
        assertEquals(AuthType.AUTH_TYPE_PATTERN, reopened.viewModel.getAuthType().getValue());

        new FunctionRefAdapter(0, reopened.viewModel, AuthSettingViewModel.class, "resetPin", "resetPin()V", 0, 19).invoke();
        // Runs after the PIN reset, so its intent is the second one started.
        new AuthSettingTask(reopened.viewModel, 1).run();
        // The most recent first.
        Intent patternReset = shadowOf(reopened).getNextStartedActivity();
        Intent pinReset = shadowOf(reopened).getNextStartedActivity();
        assertEquals(VerifyActivity.class.getName(), pinReset.getComponent().getClassName());
        // The request code travels as an extra. Its default of 0 makes a missing extra fail both
        // checks.
        assertEquals(1, pinReset.getIntExtra("bundle_request_code", 0));
        assertEquals(2, patternReset.getIntExtra("bundle_request_code", 0));
    }
}
