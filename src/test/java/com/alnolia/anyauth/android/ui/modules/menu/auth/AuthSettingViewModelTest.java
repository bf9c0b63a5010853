/*
 * Builds the authentication-settings view model on a real FidoSessionImpl backed by the
 * application's preferences and realm store. It then flips two toggles and reads the stored flags
 * back. Each view model gets its toggle values when it is built. A second one over a fresh
 * repository therefore shows what was written, not what the first holds in memory. The scheduler
 * hands work to RxJava's io scheduler, and messages for the screen appear only after the main
 * looper is idled.
 */
package com.alnolia.anyauth.android.ui.modules.menu.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.auth2.FidoSessionImpl;
import app.auth3.PreferenceAuthStore;
import app.customers.CustomerInfoRealmStore;
import app.session.RegistrationState;
import app.session.SessionState;
import app.session.TimingState;
import io.reactivex.rxjava3.schedulers.Schedulers;
import keystore.AndroidKeyStoreProvider;
import scheduler.Scheduler;

/**
 * The authentication settings toggle and persist: secure login on its flag, and skipping the push
 * prompt on the flag AuthDisplayActivity reads, leaving the theme's follow-the-system flag alone.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthSettingViewModelTest {
    private Context context;

    @Before
    public void setUp() {
        AndroidKeyStoreProvider.install();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Each call makes a new repository over the same application storage, so two calls share only
     * what is persisted.
     */
    private FidoSessionImpl repository() {
        PreferenceAuthStore prefs = new PreferenceAuthStore(context);
        return new FidoSessionImpl(context, prefs, null, new CustomerInfoRealmStore(context, prefs),
                new RegistrationState(), new TimingState(), new SessionState());
    }

    private static AuthSettingViewModel viewModel(FidoSessionImpl repository) {
        // Given as a method reference, so the view model gets Schedulers.io() whenever it asks the
        // scheduler.
        Scheduler scheduler = Schedulers::io;
        return new AuthSettingViewModel(repository, scheduler);
    }

    @Test
    public void togglesPersistOnTheirOwnFlags() {
        FidoSessionImpl repository = repository();
        AuthSettingViewModel model = viewModel(repository);
        // Skip-push reads TRUE before any change, so the later FALSE comes from the toggle.
        assertEquals(Boolean.TRUE, model.getSkipPush().getValue());
        // Read before the toggles, so the check below can show that neither toggle wrote this
        // flag.
        boolean followSystemTheme = repository.isAutoLockEnabled();

        model.setSkipPush(false);
        model.setLockScreen(false);

        assertTrue(repository.isActivated());
        assertFalse(repository.isPromptDismissed());
        assertEquals(followSystemTheme, repository.isAutoLockEnabled());
        // The error message is visible only once the main looper has run, so it is read after
        // idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(model.errorMessage.getValue());

        // A new view model over a new repository must get both FALSE values from storage alone.
        AuthSettingViewModel reopened = viewModel(repository());
        assertEquals(Boolean.FALSE, reopened.getSkipPush().getValue());
        assertEquals(Boolean.FALSE, reopened.getLockScreen().getValue());
    }
}
