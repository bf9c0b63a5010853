/*
 * Builds a PIN check view model on a real FidoSessionImpl backed by preference and realm stores,
 * seeds a PIN and a random 64-byte secure key, then submits wrong PINs. Submissions run on the io
 * scheduler, so each one is followed by a wait on the model's live data. The fail count rises by
 * one per wrong PIN up to one below retryLimit. The submission that reaches the limit clears the
 * stored PIN and leaves an error dialog titled with the fail-count-over message, once loading has
 * turned false.
 */
package com.alnolia.anyauth.android.ui.modules.verify.pin.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static start.Screens.await;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.SecureRandom;

import app.auth2.FidoSessionImpl;
import app.auth3.PreferenceAuthStore;
import app.customers.CustomerInfoRealmStore;
import app.session.RegistrationState;
import app.session.SessionState;
import app.session.TimingState;
import com.alnolia.anyauth.android.R;
import evlerix.DialogState;
import io.reactivex.rxjava3.schedulers.Schedulers;
import keystore.AndroidKeyStoreProvider;
import rx.RxSchedulers;

/**
 * Wrong PINs on the PIN screen count up (the failure task and result handler), and the one that reaches the
 * limit wipes the stored data and raises the fail-count alert.
 */
@RunWith(RobolectricTestRunner.class)
public class PinAuthLockoutTest {
    private Context context;

    @Before
    public void setUp() {
        AndroidKeyStoreProvider.install();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void wrongPinsCountUpThenTheLimitWipesTheData() throws InterruptedException {
        PreferenceAuthStore prefs = new PreferenceAuthStore(context);
        FidoSessionImpl repository = new FidoSessionImpl(context, prefs, null, new CustomerInfoRealmStore(context, prefs),
                new RegistrationState(), new TimingState(), new SessionState());
        // A registered device: its PIN and the key its account store is sealed with.
        repository.setPinData("123456".getBytes());
        byte[] secureKey = new byte[64];
        new SecureRandom().nextBytes(secureKey);
        repository.setSecureKey(secureKey);
        // A method reference fits RxSchedulers, so it has a single abstract method. It supplies
        // the io scheduler, which moves each submission off the test thread.
        RxSchedulers schedulers = Schedulers::io;
        PinAuthViewModel model = new PinAuthViewModel(repository, schedulers);

        // If retryLimit were 5, this would submit four times and expect counts 1 to 4; the
        // submission after the loop would then reach the limit.
        for (int count = 1; count < model.retryLimit; count++) {
            // Copied into a final local, because the lambda handed to await cannot capture the
            // changing loop variable.
            final int expected = count;
            model.submitPin("000000");
            await(() -> Integer.valueOf(expected).equals(model.failCount.getValue()));
        }
        // Below the limit, the stored PIN is still there.
        assertNotNull(repository.getPinData());

        model.submitPin("000000");
        // Waits for both the alert and the end of loading, so the checks below read the state
        // after the submission has finished.
        await(() -> model.errorMessage.getValue() != null && Boolean.FALSE.equals(model.loading.getValue()));
        DialogState alert = model.errorMessage.getValue();
        assertEquals(context.getString(R.string.msg_fail_count_over), alert.getTitle());
        assertNull(repository.getPinData());
    }
}
