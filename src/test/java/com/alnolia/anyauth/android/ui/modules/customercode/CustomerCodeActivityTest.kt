package com.alnolia.anyauth.android.ui.modules.customercode

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.IntentFilter
import android.content.ComponentName
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.ui.modules.keydownload.id.IdInputActivity
import com.alnolia.anyauth.android.ui.modules.migration.list.MigrationListActivity
import keystore.AndroidKeyStoreProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.HostSetup
import server.StandInServer
import java.io.File
import start.await
import start.nodes
import start.tap

/** The company-code screen: a known code opens the ID screen with the company's name and logo, an unknown or empty one shows the not-found dialog, a simple-registration link looks its code up by itself, and import goes to the partner app's list. */
@RunWith(RobolectricTestRunner::class)
class CustomerCodeActivityTest {
    /**
     * The Robolectric application, shared by server setup, string lookups and the package-manager
     * shadow.
     */
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        AndroidKeyStoreProvider.install()
        server = HostSetup.start(app)
    }

    @After
    fun tearDown() = server.close()

    /** Types the code into the field and taps confirm, as the user does. */
    private fun enter(screen: CustomerCodeActivity, code: String) {
        // Collects the screen's Compose semantics nodes; the first node that supports SetText is
        // treated as the code field.
        val all = nodes(screen.window.decorView)
        all.first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString(code))
        // Running the main looper lets the new text settle in state before confirm is tapped.
        shadowOf(Looper.getMainLooper()).idle()
        tap(screen, app.getString(R.string.button_confirm))
    }

    @Test
    fun knownCodeOpensIdInputWithTheCompanysNameAndLogo() {
        val screen = Robolectric.buildActivity(CustomerCodeActivity::class.java).setup().get()
        enter(screen, "1234")
        var next: Intent? = null
        // The lookup finishes asynchronously, so await polls until some activity has been started;
        // also stores that intent in next without consuming it.
        await { shadowOf(screen).peekNextStartedActivity().also { next = it } != null }
        assertEquals(IdInputActivity::class.java.name, next!!.component!!.className)
        // Finding a file named after the code in filesDir shows the lookup saved the company's
        // logo.
        assertTrue(File(app.filesDir, "1234.png").exists())

        // The ID screen is built from the captured intent, so whatever the lookup put in its
        // extras reaches viewModel7.
        val idScreen = Robolectric.buildActivity(IdInputActivity::class.java, next).setup().get()
        assertEquals("Alnolia Bank", idScreen.viewModel7.nameView.value)
        assertNotNull(idScreen.viewModel7.imageView.value)
    }

    @Test
    fun unknownOrEmptyCodeShowsNotFound() {
        val screen = Robolectric.buildActivity(CustomerCodeActivity::class.java).setup().get()
        for (code in listOf("9999", "")) {
            // Clearing the error first makes each await wait for this code's own message: once
            // "9999" has set it, the empty code would otherwise pass at once.
            screen.viewModel2.errorMessage.value = null
            enter(screen, code)
            await { screen.viewModel2.errorMessage.value != null }
            // The code is the assertion message, so a failure says whether "9999" or the empty
            // code broke.
            assertEquals(code, app.getString(R.string.ccd_not_found), screen.viewModel2.errorMessage.value!!.description)
        }
        // Neither code may have started any activity.
        assertEquals(null, shadowOf(screen).peekNextStartedActivity())
    }

    @Test
    fun simpleRegistrationLooksItsCodeUpAndPassesTheStringOn() {
        val reg = "1234123456user01"
        // The screen reads its code from this extra itself, so nothing is typed.
        val intent = Intent(app, CustomerCodeActivity::class.java).putExtra("bundle_reg_data", reg)
        val screen = Robolectric.buildActivity(CustomerCodeActivity::class.java, intent).setup().get()
        var next: Intent? = null
        await { shadowOf(screen).peekNextStartedActivity().also { next = it } != null }
        assertEquals(IdInputActivity::class.java.name, next!!.component!!.className)
        assertEquals(reg, next!!.getStringExtra("bundle_reg_data"))
        // The session store ends up holding 1234, the first four characters of the registration
        // string.
        assertEquals("1234", screen.viewModel2.repository.getSessionStore().customerCode)
    }

    @Test
    fun importGoesToTheMigrationListWhenThePartnerAppIsInstalled() {
        // The partner app, installed with a launcher entry.
        val partner = "com.alnolia.otp.android.mirae.multiid.market"
        val launcher = ComponentName(partner, "$partner.MainActivity")
        // Registering the package info makes the package manager report the partner app as
        // installed.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = partner
            applicationInfo = ApplicationInfo().apply { packageName = partner }
        })
        shadowOf(app.packageManager).addActivityIfNotPresent(launcher)
        // A MAIN/LAUNCHER filter lets a launch-intent query for the package resolve to this
        // component.
        shadowOf(app.packageManager).addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })

        val screen = Robolectric.buildActivity(CustomerCodeActivity::class.java).setup().get()
        tap(screen, app.getString(R.string.customer_code_import))
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity removes the intent from the shadow's list, unlike the peek calls
        // above.
        assertEquals(MigrationListActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
