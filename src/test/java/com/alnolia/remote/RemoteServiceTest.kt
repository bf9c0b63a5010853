/*
 * Exercises RemoteService's app-to-app flow from the calling app's side under Robolectric. request
 * digests the plain text with SHA-256 and seals it with RemoteCipher under a key derived from the
 * device model. It sends the result, with a timestamp, as message 4000 to a freshly bound service
 * and returns the splash intent the service opened. splash runs that activity past its delayed
 * start. Replies arrive through the caller Messenger into replies. The approval test seeds a
 * registered account, approves on the display screen, passes the PIN screen and opens the single
 * reply; the other test sends unsealed bytes.
 */
package com.alnolia.remote

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import app.auth2.FidoSessionImpl
import app.auth3.PreferenceAuthStore
import app.customers.CustomerInfoRealmStore
import app.migration.service.OtpAccount as MigratedAccount
import app.session.RegistrationState
import app.session.SessionState
import app.session.TimingState
import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.ui.modules.auth.AuthDisplayActivity
import com.alnolia.anyauth.android.ui.modules.splash.SplashActivity
import com.alnolia.anyauth.android.ui.modules.verify.VerifyActivity
import keystore.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import start.tap

/** The app-to-app OTP service: another app's request, once the user approves it, gets user01's OTP back sealed; a request that does not open gets code 3. */
@RunWith(RobolectricTestRunner::class)
class RemoteServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    /** The calling app's side: the replies it receives. */
    private val replies = mutableListOf<Bundle>()
    /**
     * The handler copies msg.data because the Looper recycles each Message once handleMessage
     * returns.
     */
    private val caller = Messenger(object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            replies += Bundle(msg.data)
        }
    })
    /**
     * A 32-byte key from the SHA-256 of the device model, or of "AppToApp" when the model is null;
     * it seals requests and opens replies here.
     */
    private val key = sha256((Build.MODEL ?: "AppToApp").toByteArray())

    @Before
    fun setUp() {
        AndroidKeyStoreProvider.install()
    }

    private fun sha256(data: ByteArray) = MessageDigest.getInstance("SHA-256").digest(data)

    /** The calling app binds the service and sends its request; the service opens the app's splash with it. */
    private fun request(plain: String, sealed: Boolean = true): Intent {
        // The same time value is passed to encryptMessage and sent as "time".
        val time = System.currentTimeMillis()
        val verify = sha256(plain.toByteArray())
        // Each request binds a newly created service through onBind with an empty intent.
        val binder = Robolectric.buildService(RemoteService::class.java).create().get().onBind(Intent())
        Messenger(binder).send(Message.obtain(null, 4000).apply {
            replyTo = caller
            data = Bundle().apply {
                putLong("time", time)
                // With sealed false the plain bytes go under enc_message unchanged, which is the
                // case the code-3 test uses.
                putByteArray("enc_message", if (sealed) RemoteCipher.encryptMessage(plain.toByteArray(), key, verify, time) else plain.toByteArray())
                putByteArray("verify_message", verify)
            }
        })
        // Idling runs the service's handler, which replies or starts the splash.
        shadowOf(Looper.getMainLooper()).idle()
        val splash = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, splash.component!!.className)
        return splash
    }

    /** Runs the splash with the request past its half-second start. */
    private fun splash(intent: Intent): SplashActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        // Advancing the main looper by one second covers the splash's half-second delay.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return splash
    }

    @Test
    fun approvedRequestGetsTheOtpBack() {
        // user01 of company 1234 is registered here and the PIN was set (and used).
        val prefs = PreferenceAuthStore(app)
        val repository = FidoSessionImpl(app, prefs, null, CustomerInfoRealmStore(app, prefs), RegistrationState(), TimingState(), SessionState())
        // As registration does: the PIN data, then a secure key, then the account.
        repository.setPinData("123456".toByteArray())
        // A 64-byte key whose bytes run 0, 1, through 63.
        repository.setSecureKey(ByteArray(64) { it.toByte() })
        repository.saveCustomerRecord(MigratedAccount().apply {
            userId = "user01"; imageName = "1234"; cName = "Alnolia Bank"; createTime = 1
            secureKey = "3132333435363738393031323334353637383930"; sn = "SN0001"
        })
        repository.incrementAttemptCount()

        // The 1234 and user01 fields of the request match the imageName and userId saved above.
        val splash = splash(request("0#1234#user01#Caller"))
        val display = shadowOf(splash).nextStartedActivity
        assertEquals(AuthDisplayActivity::class.java.name, display.component!!.className)
        val screen = Robolectric.buildActivity(AuthDisplayActivity::class.java, display).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        tap(screen, app.getString(R.string.approval))
        val pin = shadowOf(screen).nextStartedActivityForResult
        assertEquals(VerifyActivity::class.java.name, pin.intent.component!!.className)
        // The PIN screen's result is given straight to the display screen as RESULT_OK with no
        // data.
        shadowOf(screen).receiveResult(pin.intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()

        // single() fails when no reply or more than one reply arrived.
        val reply = replies.single()
        assertEquals(1000, reply.getInt("return_code"))
        // The reply is opened with its own time and verify values and the same model-derived key.
        val plain = String(RemoteCipher.decryptMessage(reply.getByteArray("enc_message"), key, reply.getByteArray("verify_message"), reply.getLong("time")))
        val parts = plain.split("#")
        // Split on '#', the first three fields are 0, 1000 and user01, and the fourth must be
        // exactly six digits.
        assertEquals(listOf("0", "1000", "user01"), parts.take(3))
        assertTrue(plain, parts[3].matches(Regex("\\d{6}")))
    }

    @Test
    fun requestThatDoesNotOpenGetsCode3() {
        val splash = splash(request("0#1234#user01#Caller", sealed = false))
        // The unsealed request gets one reply with code 3, and the splash finishes.
        assertEquals(3, replies.single().getInt("return_code"))
        assertTrue(splash.isFinishing)
    }
}
