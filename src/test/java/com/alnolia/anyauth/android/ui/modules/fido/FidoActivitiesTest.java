package com.alnolia.anyauth.android.ui.modules.fido;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Screens.await;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.provider.Settings;

import com.alnolia.anyauth.android.R;
import com.alnolia.anyauth.android.fcm.AnyAuthFirebaseMessagingService;
import com.alnolia.anyauth.android.ui.modules.customercode.CustomerCodeActivity;
import com.alnolia.anyauth.android.ui.modules.customercode.CustomerCodeViewModel;
import com.alnolia.anyauth.android.ui.modules.fido.auth.AuthActivity;
import com.alnolia.anyauth.android.ui.modules.fido.reg.RegActivity;
import com.alnolia.anyauth.android.ui.modules.keydownload.id.IdInputActivity;
import com.alnolia.anyauth.android.ui.modules.otp.OTPActivity;
import com.alnolia.fidocombo.fidoclient.MainActivity;
import com.alnolia.fidocombo.fidoclient.UafEndToEndTest;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowFingerprintManager;

import app.push.InputConnectionState;
import app.ui.tasks.AuthResultSink;
import keystore.AndroidKeyStoreProvider;
import server.HostSetup;
import server.StandInServer;

/**
 * FIDO registration after a key download: company 1234 has push and FIDO, so registering user01 by ID registers the
 * push token, then RegActivity registers this device's authenticator and its FCM token at the relying party, and the
 * app lands on the OTP list. FIDO sign-in: AuthActivity, started as an approved FIDO push starts it, signs in at the
 * relying party and lands on the OTP list with its message; a relying-party error shows its mapped message.
 */
@RunWith(RobolectricTestRunner.class)
public class FidoActivitiesTest {
    private Application app;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        AndroidKeyStoreProvider.install();
        app = RuntimeEnvironment.getApplication();
        server = HostSetup.start(app);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        fingerprints().setIsHardwareDetected(true);
        fingerprints().setDefaultFingerprints(1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // Firebase hands the app its token.
        Robolectric.setupService(AnyAuthFirebaseMessagingService.class).onNewToken("fcm-token-user01");
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private ShadowFingerprintManager fingerprints() {
        return Shadow.extract(app.getSystemService(FingerprintManager.class));
    }

    /** The device's part of the UAF client run the activity asked for: client, ASM, fingerprint, results handed back. */
    void runClient(Activity host, IntentForResult clientRequest) throws InterruptedException {
        MainActivity client = UafEndToEndTest.runClient(app, clientRequest.intent);
        shadowOf(host).receiveResult(clientRequest.intent, shadowOf(client).getResultCode(), shadowOf(client).getResultIntent());
    }

    /** Registers user01 of company 1234 by ID from the company-code screen on; returns the ID screen once it asked for RegActivity. */
    IdInputActivity registerById() throws InterruptedException {
        CustomerCodeActivity companyScreen = Robolectric.buildActivity(CustomerCodeActivity.class).setup().get();
        CustomerCodeViewModel company = companyScreen.viewModel2;
        company.requestId = "1234";
        new InputConnectionState(company.repository, company.scheduler, company.disposables)
                .checkCustomerCode("1234", new AuthResultSink(1, company));
        await(Duration.ofMillis(10), () -> shadowOf(companyScreen).peekNextStartedActivity() != null);
        IdInputActivity screen = Robolectric.buildActivity(IdInputActivity.class, shadowOf(companyScreen).getNextStartedActivity()).setup().get();
        // The device's record of started activities is one list: what the company screen started is done with.
        while (shadowOf(companyScreen).getNextStartedActivityForResult() != null) {
        }
        screen.getViewModel7().requestKeyDownload("user01", "123456");
        await(Duration.ofMillis(10), () -> screen.getViewModel7().errorMessage.getValue() != null || shadowOf(screen).peekNextStartedActivityForResult() != null);
        assertEquals(null, screen.getViewModel7().errorMessage.getValue() == null ? null : screen.getViewModel7().errorMessage.getValue().getDescription());
        // PIN registration (its own screen) leaves the new PIN pending in the session and answers OK.
        screen.getViewModel7().repository.getSessionStore().keyBytes = "123456".getBytes();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        await(Duration.ofMillis(10), () -> screen.getViewModel7().errorMessage.getValue() != null || shadowOf(screen).peekNextStartedActivityForResult() != null);
        assertEquals(null, screen.getViewModel7().errorMessage.getValue() == null ? null : screen.getViewModel7().errorMessage.getValue().getDescription());
        return screen;
    }

    /** RegActivity as the ID screen asked for it, run until it finishes. */
    RegActivity register(IntentForResult reg) throws InterruptedException {
        RegActivity regScreen = Robolectric.buildActivity(RegActivity.class, reg.intent).setup().get();
        await(Duration.ofMillis(10), () -> shadowOf(regScreen).peekNextStartedActivityForResult() != null);
        runClient(regScreen, shadowOf(regScreen).getNextStartedActivityForResult());
        await(Duration.ofMillis(10), regScreen::isFinishing);
        return regScreen;
    }

    /** AuthActivity as an approved FIDO push starts it (AuthDisplayActivity after the PIN). */
    static Intent fidoSignIn(Application app, Map<String, String> push) {
        return new Intent(app, AuthActivity.class)
                .putExtra("bundle_auth_url", push.get("authUrl"))
                .putExtra("bundle_user_name", push.get("customerCode") + "@" + push.get("userId"));
    }

    @Test
    public void idRegistrationWithFidoRegistersAtTheRelyingPartyAndLandsOnTheOtpList() throws Exception {
        IdInputActivity screen = registerById();
        assertEquals("fcm-token-user01", server.pushTokens.get("user01@1234"));
        IntentForResult reg = shadowOf(screen).getNextStartedActivityForResult();
        RegActivity regScreen = register(reg);
        assertEquals(RegActivity.class.getName(), reg.intent.getComponent().getClassName());
        assertEquals(4, reg.requestCode);

        assertEquals(Activity.RESULT_OK, shadowOf(regScreen).getResultCode());
        assertEquals(1, server.rp.registrations.get("user01@1234").size());
        assertEquals("fcm-token-user01", server.rp.fcmTokens.get("user01@1234"));

        shadowOf(screen).receiveResult(reg.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent otp = shadowOf(screen).getNextStartedActivity();
        assertNotNull(otp);
        assertEquals(OTPActivity.class.getName(), otp.getComponent().getClassName());
    }

    @Test
    public void approvedFidoPushSignsInAndLandsOnTheOtpListWithItsMessage() throws Exception {
        register(shadowOf(registerById()).getNextStartedActivityForResult());
        Map<String, String> push = server.queuePush("1234", "user01", "FIDO");

        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, fidoSignIn(app, push)).setup().get();
        await(Duration.ofMillis(10), () -> shadowOf(auth).peekNextStartedActivityForResult() != null);
        runClient(auth, shadowOf(auth).getNextStartedActivityForResult());
        await(Duration.ofMillis(10), auth::isFinishing);
        assertEquals("user01@1234", server.rp.signIns.get(push.get("tid")));
        Intent otp = shadowOf(auth).getNextStartedActivity();
        assertEquals(OTPActivity.class.getName(), otp.getComponent().getClassName());
        assertEquals(app.getString(R.string.success_send_fido), otp.getStringExtra("snackbar_message"));
    }

    @Test
    public void relyingPartyErrorShowsItsMappedMessage() throws Exception {
        // trader7's company has no FIDO: the relying party knows no key of his (1404).
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class,
                fidoSignIn(app, Map.of("authUrl", server.baseUrl(), "customerCode", "5678", "userId", "trader7"))).setup().get();
        await(Duration.ofMillis(10), () -> auth.viewModel4.errorMessage.getValue() != null);
        String shown = auth.viewModel4.errorMessage.getValue().getDescription();
        assertTrue(shown, shown.contains(app.getString(R.string.resp_cd_display, "1404")));
        assertTrue(shown, shown.contains(app.getString(R.string.resp_cd_1404)));
    }
}
