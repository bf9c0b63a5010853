/*
 * Exercises the menu screen: most rows by calling the view model's handlers directly, and the nav
 * bar by tapping its semantics node. Time sync runs against a local server started by HostSetup,
 * whose clock is set ahead. The test then polls until the success message is posted. The reset
 * test seeds a registered install through Accounts and the preference store, confirms the dialog
 * the reset posts, and checks the stored flags, keys and accounts file afterwards. Screens
 * supplies the node walk, tap and await helpers shared with the other screen tests.
 */
package com.alnolia.anyauth.android.ui.modules.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Screens.await;
import static start.Screens.tap;

import android.app.Application;
import android.content.Intent;

import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.alnolia.anyauth.android.R;
import com.alnolia.anyauth.android.ui.modules.otp.OTPActivity;
import com.alnolia.anyauth.android.ui.modules.otp.Accounts;
import com.alnolia.anyauth.android.ui.modules.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.adapters.FunctionRefAdapter;
import app.auth3.PreferenceAuthStore;
import evlerix.SnackbarState;
import keystore.AndroidKeyStoreProvider;
import server.HostSetup;
import server.StandInServer;
import start.Screens;

/** The settings menu: time sync stores the time server's offset; the version row shows the app's version; data reset wipes the data and starts again at the splash; the nav bar's OTP tab goes back to the OTP list. */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
    /**
     * The Robolectric application, fetched again in setUp before each test.
     */
    private Application app;

    @Before
    public void setUp() {
        AndroidKeyStoreProvider.install();
        app = RuntimeEnvironment.getApplication();
    }

    /** The menu's handler for the row (a case of FunctionRefAdapter, as MenuScreen builds it). */
    private static void menuAction(MenuViewModel model, String name, int handler) {
        // Same adapter pattern as the other screens: the last int picks the adapter case, and the
        // name with "()V" names the view model's no-argument method.
        new FunctionRefAdapter(0, model, MenuViewModel.class, name, name + "()V", 0, handler).invoke();
    }

    @Test
    public void timeSyncStoresTheServersOffset() throws Exception {
        // try-with-resources closes the server even when an assertion fails, so the next test can
        // start its own.
        try (StandInServer server = HostSetup.start(app)) {
            // 90 000 ms is 90 s, the offset the sync is expected to store.
            server.clockOffsetMillis = 90_000L;
            MenuViewModel model = Robolectric.buildActivity(MenuActivity.class).setup().get().viewModel;

            menuAction(model, "syncTime", 14);
            // The result isn't there when the call returns, so the test polls until successMessage
            // is set.
            await(() -> model.successMessage.getValue() != null);

            SnackbarState shown = model.successMessage.getValue();
            assertEquals(app.getString(R.string.time_sync_success), shown.getMessage());
            long offset = new PreferenceAuthStore(app).getLastUpdateTime();
            // The 5 000 ms tolerance allows for the request's own time. A stored 88 500 passes
            // (|88 500 − 90 000| = 1 500), while 95 500 fails.
            assertTrue("offset " + offset, Math.abs(offset - 90_000L) < 5_000L);
        }
    }

    @Test
    public void versionRowShowsTheManifestsVersion() {
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Lets the first composition run, so the text nodes exist before they are read.
        ShadowLooper.idleMainLooper();
        List<String> texts = new ArrayList<>();
        // Collects every string of every semantics node. A node may carry several strings, and
        // nodes without text are skipped.
        for (SemanticsNode node : Screens.nodes(activity.getWindow().getDecorView())) {
            List<AnnotatedString> text = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
            if (text != null) text.forEach(t -> texts.add(t.getText()));
        }
        // contains compares whole strings, so one node's text must be exactly "1.0", with no
        // prefix or suffix.
        assertTrue(texts.toString(), texts.contains("1.0"));
    }

    @Test
    public void resetWipesAndRestartsAtTheSplash() {
        PreferenceAuthStore prefs = new PreferenceAuthStore(app);
        // A registered install, as the menu sees it: the PIN, the account key, an account and the stored flags.
        Accounts.add(Accounts.repository(app), "1234", "Alnolia Bank", "user01", "3132333435363738393031323334353637383930", "SN0001");
        // Flags the preference store as a registered user with a name, so the reset has these to
        // clear too.
        prefs.setRegistered();
        prefs.setUserName("user01");
        // Checking that the file exists first shows the add wrote it, so its absence afterwards
        // comes from the reset.
        File accounts = new File(app.getFilesDir(), "anyauth.realm");
        assertTrue(accounts.exists());
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();

        // Only asks: the wipe happens once the dialog it posts in errorMessage is confirmed, after
        // the looper has run.
        menuAction(activity.viewModel, "resetData", 18);
        ShadowLooper.idleMainLooper();
        activity.viewModel.errorMessage.getValue().getOnConfirm().invoke();

        assertFalse(prefs.isRegistered());
        assertNull(prefs.getUserName());
        assertNull(prefs.getSecureKey());
        assertNull(prefs.getPinData());
        assertFalse(accounts.exists());
        // The restart is read from the shadow's queue of started intents; Robolectric does not
        // actually launch it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theNavBarsOtpTabOpensTheOtpList() {
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();

        // Taps the node whose text is "OTP" through the Screens helper.
        tap(activity, "OTP");

        assertEquals(OTPActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
