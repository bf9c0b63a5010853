/*
 * Tests importing accounts published by a partner app. PartnerApp.install sets up a JSON list of
 * accounts, and HostSetup starts the local server the screen fetches missing logos from. The first
 * test waits for the list and a logo file. It then imports after answering the PIN screen, checks
 * both accounts are stored, and confirms the success dialog to reach the OTP list. The second test
 * stores one of the two accounts first and checks that only the other is offered. A server is
 * started before every test and closed after it.
 */
package com.alnolia.anyauth.android.ui.modules.migration.list

import android.app.Activity
import android.os.Looper
import app.ui.compose.ComposeUiUtils
import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.ui.modules.otp.Accounts
import com.alnolia.anyauth.android.ui.modules.otp.OTPActivity
import com.alnolia.anyauth.android.ui.modules.verify.VerifyActivity
import keystore.AndroidKeyStoreProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import partner.PartnerApp
import server.HostSetup
import server.StandInServer
import java.io.File
import start.await
import start.tap

/** Import from the partner app: its accounts are listed (a missing logo fetched), and after the PIN they are stored and the OTP list opens. */
@RunWith(RobolectricTestRunner::class)
class MigrationListActivityTest {
    /**
     * Robolectric gives each test its own application, so stored accounts and files do not carry
     * over between tests.
     */
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        AndroidKeyStoreProvider.install()
        // Started for each test and closed in tearDown, so no server outlives its test.
        server = HostSetup.start(app)
    }

    @After
    fun tearDown() = server.close()

    @Test
    fun partnerAccountsAreListedAndImportedAfterThePin() {
        val partner = PartnerApp.install(app, """[
            {"userId":"user01","cName":"Alnolia Bank","imageName":"1234_ci","secureKey":"3132333435363738393031323334353637383930","otpInfo":"sn=SN0001\ncreateTime=1"},
            {"userId":"trader7","cName":"Mirae Securities","imageName":"5678_ci","secureKey":"3031323334353637383930313233343536373839","otpInfo":"sn=SN0002\ncreateTime=1"}]""")
        val controller = Robolectric.buildActivity(MigrationListActivity::class.java).setup()
        var screen = controller.get()
        val model = screen.getViewModel() as MigrationListViewModel
        // Waits for both the list and the file 5678.png in filesDir, which is written for the
        // second entry's company code 5678.
        await { model.migrationListLive.value != null && File(app.filesDir, "5678.png").exists() }
        // Exactly one request reached the partner for the whole load.
        assertEquals(1, partner.requests)
        // The list keeps the partner's order: user01 first, trader7 second.
        assertEquals(listOf("user01", "trader7"), model.migrationListLive.value!!.map { it.userId })

        // Import: the PIN (its own screen) leaves the new PIN pending and answers OK. Robolectric clears the main looper
        // between tests and with it the frame Compose had asked for, so the screen recomposes only when it is made anew.
        screen = controller.recreate().get()
        // Idled so the recreated screen has composed its button before the tap looks for it.
        shadowOf(Looper.getMainLooper()).idle()
        tap(screen, app.getString(R.string.import_button))
        val pin = shadowOf(screen).nextStartedActivityForResult
        assertEquals(VerifyActivity::class.java.name, pin.intent.component!!.className)
        // Set before the result is delivered, so the bytes are already in the session store when
        // the screen handles RESULT_OK.
        model.repository.getSessionStore().keyBytes = "123456".toByteArray()
        shadowOf(screen).receiveResult(pin.intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()

        // Each account is found by the key built from its company code and user ID, and its title
        // holds the secureKey from its JSON entry.
        assertEquals("3132333435363738393031323334353637383930", model.repository.findByInfoKey(ComposeUiUtils.buildInfoKey("1234", "user01"))!!.title)
        assertEquals("3031323334353637383930313233343536373839", model.repository.findByInfoKey(ComposeUiUtils.buildInfoKey("5678", "trader7"))!!.title)
        val done = model.errorMessage.value!!
        assertEquals(app.getString(R.string.migration_success), done.description)
        // Confirming the success dialog is what starts the OTP list, so the looper is idled before
        // the started intent is read.
        done.onConfirmBlock!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(OTPActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun anAccountAlreadyOnTheDeviceLeavesTheNewOnesToImport() {
        // Stored before the partner list is read, so the screen finds user01 at 1234 already on
        // the device.
        Accounts.add(Accounts.repository(app), "1234", "Alnolia Bank", "user01", "3132333435363738393031323334353637383930", "SN0001")
        PartnerApp.install(app, """[
            {"userId":"user01","cName":"Alnolia Bank","imageName":"1234_ci","secureKey":"3132333435363738393031323334353637383930","otpInfo":"sn=SN0001\ncreateTime=1"},
            {"userId":"trader7","cName":"Mirae Securities","imageName":"5678_ci","secureKey":"3031323334353637383930313233343536373839","otpInfo":"sn=SN0002\ncreateTime=1"}]""")
        val model = Robolectric.buildActivity(MigrationListActivity::class.java).setup().get().getViewModel() as MigrationListViewModel
        await { model.migrationListLive.value != null }
        // Of the two partner entries, only the one not already stored remains.
        assertEquals(listOf("trader7"), model.migrationListLive.value!!.map { it.userId })
        // The "no data" warning, whose confirm finishes the screen, is not posted for the registered user01.
        assertNotEquals(app.getString(R.string.migration_no_data), model.errorMessage.value?.description)
    }
}
