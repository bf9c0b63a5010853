package com.alnolia.anyauth.android.ui.modules.keydownload.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static start.Screens.await;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alnolia.anyauth.android.R;
import com.alnolia.anyauth.android.ui.modules.customercode.CustomerCodeActivity;
import com.alnolia.anyauth.android.ui.modules.customercode.CustomerCodeViewModel;
import com.alnolia.anyauth.android.ui.modules.verify.VerifyActivity;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import accounts.OtpAccount;
import app.push.InputConnectionState;
import app.ui.compose.ComposeUiUtils;
import app.ui.tasks.AuthResultSink;
import evlerix.DialogState;
import keystore.AndroidKeyStoreProvider;
import server.HostSetup;
import server.StandInServer;

/**
 * Registration by user ID: after the company code, user01 and the code the server stand-in issued run the TCP key
 * exchange, PIN registration is asked for, and its success stores the account's OTP key; the exchange's failures
 * show their codes, and the same ID again shows the duplicate alert.
 */
@RunWith(RobolectricTestRunner.class)
public class IdInputKeyDownloadTest {
    private Application app;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        AndroidKeyStoreProvider.install();
        app = RuntimeEnvironment.getApplication();
        server = HostSetup.start(app);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /** The company-code screen's confirm with 1234, then the ID screen it opens. */
    private IdInputActivity idScreen() throws InterruptedException {
        CustomerCodeActivity companyScreen = Robolectric.buildActivity(CustomerCodeActivity.class).setup().get();
        CustomerCodeViewModel company = companyScreen.viewModel2;
        company.requestId = "1234";
        new InputConnectionState(company.repository, company.scheduler, company.disposables)
                .checkCustomerCode("1234", new AuthResultSink(1, company));
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(companyScreen).peekNextStartedActivity()) != null);
        return Robolectric.buildActivity(IdInputActivity.class, next[0]).setup().get();
    }

    private static String download(IdInputActivity screen, String userId, String code) throws InterruptedException {
        IdInputViewModel model = screen.getViewModel7();
        model.errorMessage.setValue(null);
        model.requestKeyDownload(userId, code);
        // The exchange runs on its own thread: its dialog, or PIN registration started for a result. (The started
        // lists are the instrumentation's, one for all, and still hold the ID screen's own start.)
        await(() -> {
            IntentForResult next = shadowOf(screen).peekNextStartedActivityForResult();
            return model.errorMessage.getValue() != null
                    || next != null && VerifyActivity.class.getName().equals(next.intent.getComponent().getClassName());
        });
        DialogState alert = model.errorMessage.getValue();
        return alert == null ? null : alert.getDescription();
    }

    @Test
    public void userIdAndCodeStoreTheOtpKey() throws Exception {
        IdInputActivity screen = idScreen();
        assertEquals(null, download(screen, "user01", "123456"));
        Intent pin = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(VerifyActivity.class.getName(), pin.getComponent().getClassName());
        assertEquals(6, pin.getIntExtra("bundle_request_code", 0));

        // PIN registration (its own screen) leaves the new PIN pending in the session and answers OK.
        screen.getViewModel7().repository.getSessionStore().keyBytes = "123456".getBytes();
        shadowOf(screen).receiveResult(pin, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        OtpAccount account = screen.getViewModel7().repository.findByInfoKey(ComposeUiUtils.buildInfoKey("1234", "user01"));
        assertNotNull(String.valueOf(screen.getViewModel7().errorMessage.getValue()), account);
        assertEquals("3132333435363738393031323334353637383930", account.getTitle());
    }

    @Test
    public void exchangeFailuresShowTheirCodesAndTheSameIdIsRefused() throws Exception {
        IdInputActivity screen = idScreen();
        IdInputViewModel model = screen.getViewModel7();
        assertEquals(app.getString(R.string.otp_key_download_fail, "PB2002"), download(screen, "user01", "000000"));

        // Nothing listening: CE1001.
        ServerSocket closed = new ServerSocket(0);
        model.setServerPort(Integer.toString(closed.getLocalPort()));
        closed.close();
        assertEquals(app.getString(R.string.otp_key_download_fail, "CE1001"), download(screen, "user01", "123456"));

        // A server whose answer is too short to hold the header: CE2001. Its key length comes in two parts, read whole.
        try (ServerSocket shortAnswer = new ServerSocket(0)) {
            new Thread(() -> {
                try (Socket s = shortAnswer.accept()) {
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    DataOutputStream out = new DataOutputStream(s.getOutputStream());
                    byte[] key = new byte[256];
                    key[255] = 2;
                    out.writeShort(0);
                    out.flush();
                    Thread.sleep(200);
                    out.writeShort(key.length);
                    out.write(key);
                    in.readFully(new byte[in.readInt()]);
                    in.readFully(new byte[in.readInt()]);
                    out.writeInt(16);
                    out.write(new byte[16]);
                } catch (Exception ignored) {
                }
            }).start();
            model.setServerPort(Integer.toString(shortAnswer.getLocalPort()));
            assertEquals(app.getString(R.string.otp_key_download_fail, "CE2001"), download(screen, "user01", "123456"));
        }

        // Registered once (the first test's path), the same ID is refused before any exchange.
        model.setServerPort(Integer.toString(server.keyExchangePort()));
        assertEquals(null, download(screen, "user01", "123456"));
        model.repository.getSessionStore().keyBytes = "123456".getBytes();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.dupIDAlert), download(screen, "user01", "123456"));
    }
}
