package com.alnolia.anyauth.android.ui.modules.otp.info.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static start.Screens.await;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import app.pushsetting.ui.PushSettingActionLambda;
import com.alnolia.anyauth.android.fcm.AnyAuthFirebaseMessagingService;
import com.alnolia.anyauth.android.ui.modules.otp.Accounts;
import keystore.AndroidKeyStoreProvider;
import server.HostSetup;
import server.StandInServer;

/** Turning push on in the account's push settings registers this device's FCM token for the account with the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushSettingActivityTest {
    private Application app;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        AndroidKeyStoreProvider.install();
        // Frames only as the clock is moved: the loading animation would otherwise keep idle() running.
        ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
        server = HostSetup.start(app);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void pushOnRegistersTheToken() throws Exception {
        Accounts.add(Accounts.repository(app), "1234", "Alnolia Bank", "user01", "3132333435363738393031323334353637383930", "SN0001");
        // The device's ID, which the FIDO server's registration carries.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // Firebase hands the device its token through the messaging service.
        Robolectric.setupService(AnyAuthFirebaseMessagingService.class).onNewToken("fcm-token-1");

        Intent intent = new Intent(app, PushSettingActivity.class).putExtra("bundle_customer_info", "user01@1234");
        PushSettingActivity screen = Robolectric.buildActivity(PushSettingActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        PushSettingViewModel model = screen.viewModel;
        assertEquals(Boolean.TRUE, model.getPushEnabledLiveData().getValue());

        // The push row's action with notifications allowed.
        new PushSettingActionLambda(model, 1).invoke();
        await(() -> Boolean.TRUE.equals(model.getOtpPushActivated().getValue()) || model.errorMessage.getValue() != null);
        assertNull(String.valueOf(model.errorMessage.getValue()), model.errorMessage.getValue());
        assertEquals("fcm-token-1", server.pushTokens.get("user01@1234"));
        // The FIDO half files the same token under the account at the relying party.
        await(() -> server.rp.fcmTokens.containsKey("user01@1234"));
        assertEquals("fcm-token-1", server.rp.fcmTokens.get("user01@1234"));
    }
}
