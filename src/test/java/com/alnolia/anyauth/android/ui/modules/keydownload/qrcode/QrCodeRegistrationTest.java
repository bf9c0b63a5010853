package com.alnolia.anyauth.android.ui.modules.keydownload.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Screens.await;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alnolia.anyauth.android.R;
import com.alnolia.anyauth.android.ui.modules.customercode.CustomerCodeActivity;
import com.alnolia.anyauth.android.ui.modules.customercode.CustomerCodeViewModel;
import com.alnolia.anyauth.android.ui.modules.qrscan.QRScanActivity;
import com.alnolia.anyauth.android.ui.modules.verify.VerifyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import accounts.OtpAccount;
import app.adapters.FunctionRefAdapter;
import app.push.InputConnectionState;
import app.ui.compose.ComposeUiUtils;
import app.ui.tasks.AuthResultSink;
import camera.QrCamera;
import evlerix.DialogState;
import keystore.AndroidKeyStoreProvider;
import server.HostSetup;
import server.StandInServer;

/**
 * Registration by QR code: the screen shows a pairing code whose check digit the administrator's side accepts;
 * the QR the server stand-in makes for it, read by the scanner's camera, leads to PIN registration and stores the
 * account's OTP key; an expired QR and one for another company show their errors.
 */
@RunWith(RobolectricTestRunner.class)
public class QrCodeRegistrationTest {
    /**
     * One minute in milliseconds; expiry times are the current time plus or minus multiples of it.
     */
    private static final long MINUTE = 60_000L;
    private Application app;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        AndroidKeyStoreProvider.install();
        app = RuntimeEnvironment.getApplication();
        server = HostSetup.start(app);
        // The scanner screen needs the camera permission to open its camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /** The QR registration screen after the company-code check of 1234. */
    private ActivityController<QrCodeActivity> qrScreen() throws InterruptedException {
        CustomerCodeActivity companyScreen = Robolectric.buildActivity(CustomerCodeActivity.class).setup().get();
        CustomerCodeViewModel company = companyScreen.viewModel2;
        // requestId is set before the check so the company view model works with 1234.
        company.requestId = "1234";
        new InputConnectionState(company.repository, company.scheduler, company.disposables)
                .checkCustomerCode("1234", new AuthResultSink(1, company));
        // A started activity shows the check has finished; the QR screen below is built fresh, not
        // from that intent.
        await(() -> shadowOf(companyScreen).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(QrCodeActivity.class).setup();
    }

    /** The scan button, the scanner screen whose camera reads {@code text}, and back on the QR screen. */
    private static DialogState scan(ActivityController<QrCodeActivity> controller, String text) throws Exception {
        QrCodeActivity screen = controller.get();
        screen.qrCodeViewModel.errorMessage.setValue(null);
        // Calls the view model's scan as the scan button would, through the adapter with its
        // arguments as given.
        new FunctionRefAdapter(0, screen.qrCodeViewModel, QrCodeViewModel.class, "scan", "scan()V", 0, 9).invoke();
        Intent scanIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The scanner is asked for registration mode.
        assertEquals("REG", scanIntent.getStringExtra("SCAN_MODE"));
        ActivityController<QRScanActivity> scanner = Robolectric.buildActivity(QRScanActivity.class, scanIntent).setup();
        // The QR screen is paused while the scanner is in front and resumed after the result,
        // following a real screen switch.
        controller.pause();
        // Once the camera has read the text, the scanner has to be finishing with its result set.
        QrCamera.read(scanner.get(), text);
        ShadowActivity shadowScanner = shadowOf(scanner.get());
        assertTrue(scanner.get().isFinishing());
        // The scanner's result code and intent go back to the QR screen as its onActivityResult
        // input.
        shadowOf(screen).receiveResult(scanIntent, shadowScanner.getResultCode(), shadowScanner.getResultIntent());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Null means the scan was accepted without an error dialog.
        return screen.qrCodeViewModel.errorMessage.getValue();
    }

    private static String pairingCode(QrCodeActivity screen) {
        // The pairing code is the current value of the view model's result LiveData.
        return screen.qrCodeViewModel.getResult().getValue();
    }

    @Test
    public void pairingCodeCarriesTheCheckDigit() throws Exception {
        String code = pairingCode(qrScreen().get());
        // Format is four digits, a dash, two digits, a literal 1 and one last digit, for example
        // 1234-5617.
        assertTrue(code, code.matches("[0-9]{4}-[0-9]{2}1[0-9]"));
        assertNotNull(server.registrationQr("1234", "user01", code, System.currentTimeMillis() + 10 * MINUTE));
        // Replaces only the last character, index 8, with the next digit modulo 10 (7 becomes 8, 9
        // becomes 0), so the server must reject it.
        String wrong = code.substring(0, 8) + (char) ('0' + (code.charAt(8) - '0' + 1) % 10);
        assertThrows(IllegalArgumentException.class,
                () -> server.registrationQr("1234", "user01", wrong, System.currentTimeMillis() + 10 * MINUTE));
    }

    @Test
    public void scannedQrRegistersTheAccountAfterThePin() throws Exception {
        ActivityController<QrCodeActivity> controller = qrScreen();
        QrCodeActivity screen = controller.get();
        String qr = server.registrationQr("1234", "user01", pairingCode(screen), System.currentTimeMillis() + 10 * MINUTE);
        // The QR is valid, so scanning it shows no error.
        assertNull(scan(controller, qr));
        Intent pin = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(VerifyActivity.class.getName(), pin.getComponent().getClassName());
        // PIN registration is started with request code 6 in its extras.
        assertEquals(6, pin.getIntExtra("bundle_request_code", 0));

        // PIN registration (its own screen) leaves the new PIN pending in the session and answers OK.
        QrCodeViewModel model = screen.qrCodeViewModel;
        model.repository.getSessionStore().keyBytes = "123456".getBytes();
        // Returning OK from PIN registration lets the screen store the downloaded account.
        shadowOf(screen).receiveResult(pin, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        OtpAccount account = model.repository.findByInfoKey(ComposeUiUtils.buildInfoKey("1234", "user01"));
        // On failure, the assertion message shows whatever error dialog was set.
        assertNotNull(String.valueOf(model.errorMessage.getValue()), account);
        assertEquals("3132333435363738393031323334353637383930", account.getTitle());
    }

    @Test
    public void expiredQrAndAnotherCompanysQrShowTheirErrors() throws Exception {
        ActivityController<QrCodeActivity> controller = qrScreen();
        String code = pairingCode(controller.get());
        // The expiry is a minute in the past.
        DialogState expired = scan(controller, server.registrationQr("1234", "user01", code, System.currentTimeMillis() - MINUTE));
        assertEquals(app.getString(R.string.qrcode_err_expiration), expired.getDescription());
        // Same pairing code, but for company 5678 while the session holds 1234, so only the
        // company differs.
        DialogState other = scan(controller, server.registrationQr("5678", "trader7", code, System.currentTimeMillis() + 10 * MINUTE));
        assertEquals(app.getString(R.string.qrcode_err_customcode_not_match), other.getDescription());
    }
}
