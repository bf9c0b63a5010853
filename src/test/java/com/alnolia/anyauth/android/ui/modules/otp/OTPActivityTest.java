/*
 * Checks the OTP main screen end to end. An account is stored through Accounts with a server
 * offset of −90 s, then the screen is built and one simulated second runs on the main looper. The
 * expected code is computed separately with Otp.generateOtp from the same seed, digit count and
 * offset, so the screen's code matches only when it applies the stored offset. A second idled
 * second shows the list object replaced.
 */
package com.alnolia.anyauth.android.ui.modules.otp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.content.Context;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.auth2.FidoSessionImpl;
import app.otp.OtpUiState;
import app.ui.common.CommonHelper;
import com.alnolia.otp.Otp;
import keystore.AndroidKeyStoreProvider;

/** The OTP main screen shows the registered account's code at the server time offset and refreshes it each second. */
@RunWith(RobolectricTestRunner.class)
public class OTPActivityTest {
    private static final String SEED = "3132333435363738393031323334353637383930";

    @Before
    public void setUp() {
        AndroidKeyStoreProvider.install();
    }

    @Test
    public void showsTheAccountsCodeAndRefreshes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Stored as registerDevice stores it: otpInfo fields, then the company's record.
        FidoSessionImpl repository = Accounts.repository(context);
        Accounts.add(repository, "1234", "Alnolia Bank", "user01", SEED, "SN0001");
        // −90 000 ms is stored as the time offset, and the same value is passed to generateOtp
        // below.
        repository.setLastUpdateTime(-90_000L);

        OTPActivity activity = Robolectric.buildActivity(OTPActivity.class).setup().get();
        // Advances Robolectric's main-looper clock by one second, so the screen's first tick runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        OTPViewModel model = (OTPViewModel) activity.getViewModel();
        ArrayList<OtpUiState> shown = model.getOtpList().getValue();
        assertEquals(1, shown.size());
        // Same seed, 6 digits and −90 000 ms offset as the stored account, so both sides compute
        // the same code for the same moment.
        String expected = Otp.generateOtp(CommonHelper.hexToBytes(SEED), 6, 1, -90_000L, 1);
        assertEquals(expected, shown.get(0).getOtpCode());

        // Another simulated second, which lets the refresh run once more.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The once-a-second runnable rebuilt the list.
        assertNotSame(shown, model.getOtpList().getValue());
    }
}
