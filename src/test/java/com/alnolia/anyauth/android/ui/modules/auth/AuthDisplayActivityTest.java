package com.alnolia.anyauth.android.ui.modules.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Screens.await;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.alnolia.anyauth.android.R;
import com.alnolia.anyauth.android.fcm.AnyAuthFirebaseMessagingService;
import com.alnolia.anyauth.android.ui.modules.customercode.CustomerCodeActivity;
import com.alnolia.anyauth.android.ui.modules.dynamic.DynamicLinkActivity;
import com.alnolia.anyauth.android.ui.modules.migration.list.MigrationListActivity;
import com.alnolia.anyauth.android.ui.modules.migration.list.MigrationListViewModel;
import com.alnolia.anyauth.android.ui.modules.otp.OTPActivity;
import com.alnolia.anyauth.android.ui.modules.otp.Accounts;
import com.alnolia.anyauth.android.ui.modules.qrscan.QRScanActivity;
import com.alnolia.anyauth.android.ui.modules.verify.VerifyActivity;
import com.alnolia.anyauth.android.ui.modules.verify.pin.auth.PinAuthActivity;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

import app.auth.AuthType;
import app.migration.service.OtpAccount;
import app.auth2.FidoSessionImpl;
import app.auth3.PreferenceAuthStore;
import app.customers.CustomerInfoRealmStore;
import app.session.RegistrationState;
import app.session.SessionState;
import app.session.TimingState;
import app.ui.auth.MenuTab;
import camera.QrCamera;
import app.ui.auth.MenuNavigation;
import evlerix.DialogState;
import keystore.AndroidKeyStoreProvider;
import server.HostSetup;
import server.StandInServer;

/**
 * Sign-in requests for user01@1234: a push from the server stand-in shows the notification and the request screen,
 * approving with the PIN or rejecting is recorded by the stand-in, an expired one only shows the expiry; a scanned QR
 * code and a TK link reach the same screen; a simple-registration link opens the company-code screen filled in, a
 * migration link the import list with its accounts.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthDisplayActivityTest {
    private Application app;
    private StandInServer server;
    private FidoSessionImpl repository;

    @Before
    public void setUp() throws Exception {
        AndroidKeyStoreProvider.install();
        app = RuntimeEnvironment.getApplication();
        server = HostSetup.start(app);
        PreferenceAuthStore prefs = new PreferenceAuthStore(app);
        // Built exactly as in the repository tests, over the same application, so the screens
        // under test read the account and PIN stored here.
        repository = new FidoSessionImpl(app, prefs, null, new CustomerInfoRealmStore(app, prefs),
                new RegistrationState(), new TimingState(), new SessionState());
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /** user01's account as registration stores it (its OTP info from the stand-in's data), with the PIN 123456. */
    private void registerUser01() {
        repository.setPinData("123456".getBytes());
        repository.setAuthType(AuthType.AUTH_TYPE_PIN);
        repository.setDeviceBinding(new byte[32]);
        repository.setSecureKey(new byte[64]);
        repository.setMigrated();
        Accounts.add(repository, "1234", "Alnolia Bank", "user01", "3132333435363738393031323334353637383930", "a1b2c3d4e5f6");
    }

    /** The stand-in's queued push for user01, delivered to the messaging service; returns the posted notification. */
    private Notification deliverPush(Map<String, String> push) {
        assertEquals(push, server.takePushes("user01@1234").get(0));
        // setupService runs the service's creation, so onMessageReceived sees a service in its
        // normal running state.
        AnyAuthFirebaseMessagingService service = Robolectric.setupService(AnyAuthFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("anyauth@fcm.example").setData(push).build());
        // The assertion below fails the test if nothing was posted under this id.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(8890);
        assertNotNull(notification);
        return notification;
    }

    /** The request screen as the notification's action (0 reject, 1 approve) opens it. */
    private static AuthDisplayActivity open(Notification notification, int action) {
        // The PendingIntent behind the chosen action button; its saved intent is what tapping the
        // button would start.
        Intent intent = shadowOf(notification.actions[action].actionIntent).getSavedIntent();
        // setup() takes the activity through create, start and resume, so it has already acted on
        // the intent when returned.
        return Robolectric.buildActivity(AuthDisplayActivity.class, intent).setup().get();
    }

    private static DialogState dialog(Activity screen) {
        // The dialog state the request screen exposes; the same field carries the reject
        // confirmation and the expiry message.
        return ((AuthDisplayActivity) screen).getViewModel().errorMessage.getValue();
    }

    @Test
    public void pushApprovedWithThePinSendsAValidOtp() throws Exception {
        registerUser01();
        Map<String, String> push = server.queuePush("1234", "user01", "PUSH");
        Notification notification = deliverPush(push);
        assertEquals(app.getString(R.string.rejection), notification.actions[0].title.toString());
        // Action order is fixed: index 0 is reject and index 1 is approve, which open() relies on.
        assertEquals(app.getString(R.string.approval), notification.actions[1].title.toString());

        AuthDisplayActivity display = open(notification, 1);
        AuthDisplayViewModel model = (AuthDisplayViewModel) display.getViewModel();
        assertEquals("user01", model.getUserIdData().getValue());

        // Approval asks for the PIN first.
        IntentForResult verify = shadowOf(display).getNextStartedActivityForResult();
        assertEquals(VerifyActivity.class.getName(), verify.intent.getComponent().getClassName());
        // The request screen waits for request code 7 before it sends the approval.
        assertEquals(7, verify.requestCode);
        VerifyActivity hub = Robolectric.buildActivity(VerifyActivity.class, verify.intent).setup().get();
        IntentForResult pinStarted = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(PinAuthActivity.class.getName(), pinStarted.intent.getComponent().getClassName());
        PinAuthActivity pin = Robolectric.buildActivity(PinAuthActivity.class, pinStarted.intent).setup().get();
        for (char digit : "123456".toCharArray()) pin.pinAuthViewModel.onKeypadClick(String.valueOf(digit));
        // The PIN screen finishes after the sixth digit is checked; its result code and intent are
        // only final then.
        await(pin::isFinishing);
        shadowOf(hub).receiveResult(pinStarted.intent, shadowOf(pin).getResultCode(), shadowOf(pin).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(hub).getResultCode());
        // Only the result code matters to the request screen here; no data intent is passed.
        shadowOf(display).receiveResult(verify.intent, Activity.RESULT_OK, null);

        await(() -> "approved".equals(server.transactionState(push.get("tid"))));
    }

    @Test
    public void pushRejectedIsRecordedAndAnExpiredOneSendsNothing() throws Exception {
        registerUser01();
        Map<String, String> push = server.queuePush("1234", "user01", "PUSH");
        AuthDisplayActivity display = open(deliverPush(push), 0);
        // Opened through the reject action, the screen asks for confirmation, and confirming is
        // what sends the rejection.
        dialog(display).getOnConfirm().invoke();
        await(() -> "rejected".equals(server.transactionState(push.get("tid"))));

        // Delivered three minutes late, past its two: the expiry shows, and neither approving nor confirming sends anything.
        Map<String, String> late = server.queuePush("1234", "user01", "PUSH");
        long sent = Long.parseLong(late.get("startTime")) - 180_000L;
        late.put("startTime", Long.toString(sent));
        // Worked case: the start is moved 180,000 ms back and the end set 120,000 ms after it, so
        // the request ended 60,000 ms before it is delivered.
        late.put("endTime", Long.toString(sent + 120_000L));
        display = open(deliverPush(late), 1);
        assertEquals(app.getString(R.string.push_expired), dialog(display).getDescription());
        IntentForResult verify = shadowOf(display).getNextStartedActivityForResult();
        shadowOf(display).receiveResult(verify.intent, Activity.RESULT_OK, null);
        dialog(display).getOnConfirm().invoke();
        // A negative check cannot wait for a state change, so the test gives any background send
        // time and then runs pending main-thread work before checking that the state is still
        // pending.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("pending", server.transactionState(late.get("tid")));
    }

    @Test
    public void scannedQrAndTkLinkReachTheRequestScreen() throws Exception {
        registerUser01();
        // Granted up front so the scanner screen can open its camera instead of asking for the
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        String tid = server.queuePush("1234", "user01", "QR").get("tid");

        // The bottom menu's QR scan (AUTH mode); the scanner hands back the text it read.
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class).setup().get();
        new MenuNavigation(MenuTab.OTP, otp, 1).invoke();
        IntentForResult scan = shadowOf(otp).getNextStartedActivityForResult();
        assertEquals(QRScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals("AUTH", scan.intent.getStringExtra("SCAN_MODE"));
        // The scan's start is also recorded in the plain started-activity list; taking it off
        // leaves the request screen as the next one assertRequestScreen peeks.
        shadowOf(otp).getNextStartedActivity();
        QRScanActivity scanner = Robolectric.buildActivity(QRScanActivity.class, scan.intent).setup().get();
        QrCamera.read(scanner, server.qrText(tid));
        assertTrue(scanner.isFinishing());
        shadowOf(otp).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // A request reached by scanning keeps the app open when done.
        assertEquals(false, assertRequestScreen(otp, tid).getFromDeeplink());

        // The same request as a link: its auth data comes from the server the link names.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(server.baseUrl() + "auth?tid=" + tid)).setClass(app, DynamicLinkActivity.class);
        DynamicLinkActivity linkScreen = Robolectric.buildActivity(DynamicLinkActivity.class, link).setup().get();
        // From a link, the request screen closes the app when done.
        assertEquals(true, assertRequestScreen(linkScreen, tid).getFromDeeplink());
    }

    private AuthDisplayViewModel assertRequestScreen(Activity from, String tid) throws InterruptedException {
        Intent[] next = new Intent[1];
        // Peeks rather than takes, and keeps the intent in a one-element array because the lambda
        // cannot assign a local variable.
        await(() -> (next[0] = shadowOf(from).peekNextStartedActivity()) != null);
        assertEquals(AuthDisplayActivity.class.getName(), next[0].getComponent().getClassName());
        AuthDisplayActivity display = Robolectric.buildActivity(AuthDisplayActivity.class, next[0]).setup().get();
        AuthDisplayViewModel model = (AuthDisplayViewModel) display.getViewModel();
        // The screen loaded the same request: its tid and user match what was queued.
        assertEquals(tid, model.getPushData().getTid());
        assertEquals("user01", model.getUserIdData().getValue());
        return model;
    }

    /** Opens the link as the browser does (the manifest's filter picks the link screen) and follows what it starts up to a cls. */
    private <T extends Activity> T follow(String uri, Class<T> cls) throws Exception {
        // Notification permission asked and the guide seen before.
        repository.setRegistered();
        repository.setEnrolled();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Checks that the manifest's filter routes the bare VIEW intent to the link screen before
        // the test makes it explicit.
        assertEquals(DynamicLinkActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Activity screen = Robolectric.buildActivity(DynamicLinkActivity.class, link.setClass(app, DynamicLinkActivity.class)).setup().get();
        // The link is kept and the app starts over from the splash, which hands it back to the link screen.
        for (int i = 0; i < 5 && !cls.isInstance(screen); i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Intent next = shadowOf(screen).getNextStartedActivity();
            // Fails naming the screen that stopped the chain.
            assertNotNull(screen.getClass().getName() + " opened nothing", next);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> started = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            screen = Robolectric.buildActivity(started, next).setup().get();
        }
        return cls.cast(screen);
    }

    @Test
    public void simpleRegistrationLinkOpensTheCompanyCodeScreenFilledIn() throws Exception {
        CustomerCodeActivity screen = follow("anyauth://link?action=simple-reg&value=1234123456user01", CustomerCodeActivity.class);
        // The test expects the first four characters of the link's value, "1234", as the company
        // code.
        assertEquals("1234", screen.viewModel2.requestId);
    }

    @Test
    public void migrationLinkListsItsAccountsToImport() throws Exception {
        String accounts = "[{\"imageName\":\"1234\",\"cName\":\"Alnolia Bank\",\"createTime\":\"1\","
                + "\"secureKey\":\"3132333435363738393031323334353637383930\",\"sn\":\"SN0001\",\"userId\":\"user01\"}]";
        // The account list is JSON, URL-encoded with Uri.encode so it survives as the value query
        // parameter.
        MigrationListActivity screen = follow("anyauth://link?action=migration&value=" + Uri.encode(accounts), MigrationListActivity.class);
        OtpAccount account = ((MigrationListViewModel) screen.getViewModel()).getMigrationListLive().getValue().get(0);
        assertEquals("user01", account.userId);
        // The imported account is expected with userId user01 and status 1.
        assertEquals(1, account.status);
    }
}
