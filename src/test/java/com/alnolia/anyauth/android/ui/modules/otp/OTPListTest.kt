package com.alnolia.anyauth.android.ui.modules.otp

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.util.concurrent.TimeUnit
import keystore.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The OTP list's jobs: a tap copies the code, the order a drag leaves is kept, and the seconds left count down with the clock. */
@RunWith(RobolectricTestRunner::class)
class OTPListTest {
    private val seed = "3132333435363738393031323334353637383930"
    private lateinit var app: Application

    @Before
    fun setUp() {
        AndroidKeyStoreProvider.install()
        app = RuntimeEnvironment.getApplication()
    }

    private fun launch(): OTPActivity {
        val screen = Robolectric.buildActivity(OTPActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return screen
    }

    private fun shown(screen: OTPActivity) = (screen.getViewModel() as OTPViewModel).otpList.value!!

    /** Clicks what shows [text] on the screen, as a finger would, once the screen has laid it out. */
    private fun tap(screen: OTPActivity, text: String) {
        repeat(20) {
            val root = (screen.composeView.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode
            val nodes = generateSequence(listOf(root)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten()
            val node = nodes.firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
            if (node != null) {
                generateSequence(node) { it.parent }.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
                return
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        }
        val root = (screen.composeView.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode
        val nodes = generateSequence(listOf(root)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten()
        throw AssertionError("nothing shows $text " + nodes.map { "" + it.config.getOrNull(SemanticsProperties.Text) + it.boundsInRoot }.toList() + shown(screen))
    }

    @Test
    fun tapCopiesTheCode() {
        Accounts.add(Accounts.repository(app), "1234", "Alnolia Bank", "user01", seed, "SN0001")
        val screen = launch()
        val code = shown(screen)[0].otpCode
        tap(screen, code)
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
}
