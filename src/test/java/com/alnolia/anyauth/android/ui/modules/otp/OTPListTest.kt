package com.alnolia.anyauth.android.ui.modules.otp

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.ui.modules.otp.info.OTPInfoActivity
import java.time.Duration
import java.util.concurrent.TimeUnit
import keystore.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The OTP list's jobs: a tap copies the code, the order a drag leaves is kept, the seconds left count down with the clock, and an account's options open its details or delete it. */
@RunWith(RobolectricTestRunner::class)
class OTPListTest {
    private val seed = "3132333435363738393031323334353637383930"
    private lateinit var app: Application

    @Before
    fun setUp() {
        AndroidKeyStoreProvider.install()
        app = RuntimeEnvironment.getApplication()
    }

    private val screens = ArrayList<ActivityController<OTPActivity>>()

    private fun launch(): OTPActivity {
        val screen = Robolectric.buildActivity(OTPActivity::class.java).setup().also { screens.add(it) }.get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return screen
    }

    /** The screens close and their last frames run, so that none is left half-dispatched for the next test's screen. */
    @After
    fun tearDown() {
        screens.forEach { it.pause().stop().destroy() }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    private fun shown(screen: OTPActivity) = (screen.getViewModel() as OTPViewModel).otpList.value!!

    @Test
    fun tapCopiesTheCode() {
        Accounts.add(Accounts.repository(app), "1234", "Alnolia Bank", "user01", seed, "SN0001")
        val screen = launch()
        val code = shown(screen)[0].otpCode
        start.tap(screen, code)
        ShadowLooper.idleMainLooper()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(code, clip.getItemAt(0).text.toString())
    }

    @Test
    fun theOrderADragLeavesIsKept() {
        val repository = Accounts.repository(app)
        Accounts.add(repository, "1234", "Alnolia Bank", "user01", seed, "SN0001")
        Accounts.add(repository, "5678", "Mirae Securities", "trader7", seed, "SN0002")
        val screen = launch()
        assertEquals(listOf("1234", "5678"), shown(screen).map { it.customerCode })

        // What the drag's end hands the view model: the rows in their new order.
        (screen.getViewModel() as OTPViewModel).saveOrder(shown(screen).reversed())
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(listOf("5678", "1234"), shown(screen).map { it.customerCode })
        assertEquals(0, repository.findByInfoKey("trader7@5678")!!.position)
        assertEquals(listOf("5678", "1234"), shown(launch()).map { it.customerCode })
    }

    @Test
    fun secondsLeftCountDown() {
        Accounts.add(Accounts.repository(app), "1234", "Alnolia Bank", "user01", seed, "SN0001")
        val screen = launch()
        val before = shown(screen)[0].remainingSeconds
        // The view model reads the device's clock (System.currentTimeMillis, which Robolectric's paused clock
        // leaves alone): a real second passes, then the screen's once-a-second tick.
        Thread.sleep(1000)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val after = shown(screen)[0].remainingSeconds
        assertNotEquals(before, after)
        assertTrue(after in 1..30)
    }

    /** The first account's ⋮, then [option] in the options sheet that opens over the list. */
    private fun option(screen: OTPActivity, option: Int) {
        start.tap(screen, app.getString(R.string.detail_label))
        start.await(Duration.ofMillis(100)) { ShadowDialog.getLatestDialog()?.isShowing == true }
        start.tap(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(option))
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    @Test
    fun infoOpensTheAccountsDetails() {
        Accounts.add(Accounts.repository(app), "1234", "Alnolia Bank", "user01", seed, "SN0001")
        val screen = launch()
        option(screen, R.string.account_info)
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(OTPInfoActivity::class.java.name, next.component!!.className)
        // The key the account is stored under, which the details screen looks it up by.
        assertEquals("user01@1234", next.getStringExtra("bundle_customer_info"))
    }

    @Test
    fun deleteRemovesTheAccount() {
        val repository = Accounts.repository(app)
        Accounts.add(repository, "1234", "Alnolia Bank", "user01", seed, "SN0001")
        Accounts.add(repository, "5678", "Mirae Securities", "trader7", seed, "SN0002")
        val screen = launch()
        option(screen, R.string.account_delete)
        assertNull(repository.findByInfoKey("user01@1234"))
        assertEquals(listOf("5678"), shown(screen).map { it.customerCode })
        val texts = start.nodes(screen.window.decorView).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }
        assertTrue(texts.toString(), "Mirae Securities" in texts && "Alnolia Bank" !in texts)
    }
}
