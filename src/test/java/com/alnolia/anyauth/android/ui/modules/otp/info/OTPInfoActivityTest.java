/*
 * Opens the account details screen for an account stored under "Old Name" and checks the three
 * values its view model exposes. It then fires the sync button's handler. The sync goes through
 * the server HostSetup started in setUp and ends by launching the push settings for the same
 * account key. The test polls for that launch, then reads the record's new name back from the
 * repository.
 */
package com.alnolia.anyauth.android.ui.modules.otp.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static start.Screens.await;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.adapters.FunctionRefAdapter;
import app.auth2.FidoSessionImpl;
import com.alnolia.anyauth.android.ui.modules.otp.Accounts;
import com.alnolia.anyauth.android.ui.modules.otp.info.push.PushSettingActivity;
import keystore.AndroidKeyStoreProvider;
import server.HostSetup;
import server.StandInServer;

/** The account screen shows the stored account; its sync stores the company's name from the server stand-in again and opens the push settings. */
@RunWith(RobolectricTestRunner.class)
public class OTPInfoActivityTest {
    private Application app;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        AndroidKeyStoreProvider.install();
        app = RuntimeEnvironment.getApplication();
        // A new server for each test, closed in tearDown even when the test fails.
        server = HostSetup.start(app);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void showsTheAccountAndSyncsIt() throws Exception {
        FidoSessionImpl repository = Accounts.repository(app);
        Accounts.add(repository, "1234", "Old Name", "user01", "3132333435363738393031323334353637383930", "SN0001");

        // The account is chosen by its key userId@companyCode, the form under which add stores it.
        Intent intent = new Intent(app, OTPInfoActivity.class).putExtra("bundle_customer_info", "user01@1234");
        OTPInfoActivity screen = Robolectric.buildActivity(OTPInfoActivity.class, intent).setup().get();
        // Idled so the view model has loaded the record before its values are read.
        ShadowLooper.idleMainLooper();
        OTPInfoViewModel model = screen.viewModel;
        assertEquals("Old Name", model.nameLiveData.getValue());
        assertEquals("user01", model.detailsLiveData.getValue());
        assertEquals("SN0001", model.secretLiveData.getValue());

        // The sync button's action (case 23).
        new FunctionRefAdapter(0, model, OTPInfoViewModel.class, "refreshCustomerInfo", "refreshCustomerInfo()V", 0, 23).invoke();
        // An array, so the lambda can keep the intent it finds.
        Intent[] next = new Intent[1];
        // peek leaves the intent queued. Polling is needed because the launch happens only after
        // the sync completes.
        await(() -> (next[0] = shadowOf(screen).peekNextStartedActivity()) != null);
        assertEquals(PushSettingActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("user01@1234", next[0].getStringExtra("bundle_customer_info"));
        // Read back from storage, so the new name was persisted, not only shown.
        assertEquals("Alnolia Bank", repository.findByInfoKey("user01@1234").getName());
    }
}
