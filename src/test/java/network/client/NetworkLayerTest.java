/*
 * Exercises ApiServiceFactory and the InputConnectionState lookup against a local server started
 * by HostSetup. It covers a company code lookup, the return code for an unknown code, the failure
 * with no network, the time service at a configured host, OTP approval of a queued push, and the
 * base URL check. lookUp runs the asynchronous lookup and blocks through await until the callback
 * has filled result. Each test gets a fresh server, closed in tearDown.
 */
package network.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Screens.await;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.alnolia.anyauth.android.data.model.network.CustomerCodeResponse;
import com.alnolia.anyauth.android.exception.NoNetworkException;
import com.alnolia.otp.Otp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.util.Map;

import app.push.InputConnectionState;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import server.HostSetup;
import server.StandInServer;

/** The network layer against the server stand-in, through the app's setting for where servers are. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {
    StandInServer server;
    ApiServiceFactory factory;
    /**
     * The [response, error] pair from the last lookup's callback; it stays null until the callback
     * runs, which is what lookUp waits on.
     */
    Object[] result;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = HostSetup.start(app);
        factory = new ApiServiceFactory();
        factory.context = app;
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /** Looks a company code up through the use case, waiting for the main-thread callback. */
    void lookUp(String code) throws InterruptedException {
        // Cleared first, so await cannot succeed on an earlier lookup's result.
        result = null;
        new InputConnectionState(factory, null, new CompositeDisposable())
                .checkCustomerCode(code, (response, error) -> result = new Object[]{response, error});
        // await polls up to 1000 times, 10 ms apart (about 10 s), then idles the main looper once
        // more and fails the test if result is still null.
        await(() -> result != null);
    }

    @Test
    public void customerCodeLookupReturnsTheCompanyRecord() throws Exception {
        lookUp("1234");
        CustomerCodeResponse response = (CustomerCodeResponse) result[0];
        assertEquals("0000", response.getRetCode());
        assertEquals("Alnolia Bank", response.getName());
        assertEquals("127.0.0.1", response.getIp());
        // The port comes back as text and must equal the server's key exchange port.
        assertEquals(Integer.toString(server.keyExchangePort()), response.getPort());
        // The push URL is built on the same base URL the server serves.
        assertEquals(server.baseUrl() + "push/register", response.getPushUrl());
    }

    @Test
    public void unknownCompanyComesBackWithItsReturnCode() throws Exception {
        lookUp("9999");
        // An unknown code still arrives as a response carrying return code 1001, not as an error.
        assertEquals("1001", ((CustomerCodeResponse) result[0]).getRetCode());
    }

    @Test
    public void noNetworkEndsInNoNetworkException() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) factory.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the callback gets a null response and a NoNetworkException;
        // result[1] is the failure message if the type check fails.
        shadowOf(cm).setActiveNetworkInfo(null);
        lookUp("1234");
        assertNull(result[0]);
        assertTrue(String.valueOf(result[1]), result[1] instanceof NoNetworkException);
    }

    @Test
    public void timeServiceAnswersAtTheConfiguredHost() throws Exception {
        // The time service is reached at this configured host name, not at server.baseUrl().
        AnyAuthApi api = (AnyAuthApi) factory.create("http://time1.example/", AnyAuthApi.class);
        byte[] body = api.getServerTime().blockingGet().bytes();
        assertEquals(8, body.length);
        // The 8 bytes read as one big-endian long of epoch milliseconds, which must be within 5 s
        // of the local clock.
        assertTrue(Math.abs(ByteBuffer.wrap(body).getLong() - System.currentTimeMillis()) < 5000);
    }

    @Test
    public void pushApprovalIsCheckedAgainstTheAppsOtp() throws Exception {
        // The returned map supplies authUrl, tid and apikey for the OTP calls below.
        Map<String, String> push = server.queuePush("1234", "user01", "PUSH");
        AnyAuthApi api = (AnyAuthApi) factory.create(push.get("authUrl"), AnyAuthApi.class);
        byte[] seed = new byte[20];
        for (int i = 0; i < 20; i++) {
            // Each byte is parsed from two hex digits: byte i is substring(2i, 2i+2) read in base
            // 16.
            seed[i] = (byte) Integer.parseInt("3132333435363738393031323334353637383930".substring(2 * i, 2 * i + 2), 16);
        }
        String otp = Otp.generateOtp(seed, 6, 1, 0, 1);
        // Adds 1 modulo 1000000 and zero-pads to six digits, so "999999" becomes "000000"; the
        // wrong code therefore always differs from otp.
        String wrong = String.format("%06d", (Integer.parseInt(otp) + 1) % 1000000);
        // The wrong code is refused with 3001; the right one then returns 0000 and leaves the
        // transaction approved.
        assertEquals("3001", api.authenticateOtp(push.get("tid"), "user01", wrong, push.get("apikey"), "json", "0").blockingGet().getReturnCode());
        assertEquals("0000", api.authenticateOtp(push.get("tid"), "user01", otp, push.get("apikey"), "json", "0").blockingGet().getReturnCode());
        assertEquals("approved", server.transactionState(push.get("tid")));
    }

    @Test(expected = IllegalArgumentException.class)
    public void baseUrlMustEndInSlash() {
        // A base URL whose path does not end in "/" is rejected when the API is created.
        factory.create("http://time1.example/timesvc", AnyAuthApi.class);
    }
}
