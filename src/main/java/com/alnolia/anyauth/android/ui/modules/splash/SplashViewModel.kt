/*
 * Decides where the app goes after launch. handleLaunchIntent clears session state and moves on to
 * processAuthMessage, sometimes after a warning dialog. processAuthMessage looks for an app-to-app
 * OTP request in the intent and decrypts and parses it into an AuthMessagingData. It then either
 * exits the session or calls the host's navigateNext, which comes back to navigateNext here. That
 * method routes through a fixed order of checks, ending at CustomerCodeActivity. The host must be
 * a SplashActivity, since most steps cast hostRef to it.
 */
package com.alnolia.anyauth.android.ui.modules.splash

import ah.Scheduler
import android.content.Intent
import android.os.Build
import android.os.Message
import android.text.TextUtils
import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.data.model.auth.AuthMessagingData
import com.alnolia.anyauth.android.ui.base.BaseActivity
import com.alnolia.anyauth.android.ui.modules.auth.AuthDisplayActivity
import com.alnolia.anyauth.android.ui.modules.customercode.CustomerCodeActivity
import com.alnolia.anyauth.android.ui.modules.dynamic.DynamicLinkActivity
import com.alnolia.anyauth.android.ui.modules.guide.GuideActivity
import com.alnolia.anyauth.android.ui.modules.otp.OTPActivity
import com.alnolia.anyauth.android.ui.modules.permission.PermissionActivity
import com.alnolia.anyauth.android.ui.modules.verify.VerifyActivity
import com.alnolia.remote.RemoteCipher
import dagger.hilt.android.lifecycle.HiltViewModel
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import javax.inject.Inject
import l6.AuthMode
import app.handler.MultiHandler
import app.auth2.AuthContract
import p9.DataSaver
import evlerix.DialogState
import evlerix.DialogType
import evlerix.EvleRixViewModel
import evlerix.RunnableInvoker

@HiltViewModel
class SplashViewModel @Inject constructor(
    repository: AuthContract,
    scheduler: Scheduler
) : EvleRixViewModel(repository, scheduler) {

    private var launchIntent: Intent? = null
    /**
     * Set only by an app-to-app request in processAuthMessage. Once it is set, navigateNext sends
     * it to AuthDisplayActivity or exits, instead of following the normal routing.
     */
    private var authMessage: AuthMessagingData? = null

    fun handleLaunchIntent(intent: Intent?) {
        val repo = repository
        repo.setTimestamp(0L)
        repo.clearSession()
        launchIntent = intent

        // A null intent, or one marked with bundle_call_dynamiclink, keeps the repository state;
        // every other launch resets it.
        if (intent != null && !intent.hasExtra("bundle_call_dynamiclink")) {
            repo.resetState()
        }

        // With a secure key the flow continues at once. Without one, a migrated install first
        // shows a device-change warning whose confirm button continues, and any other install
        // continues directly.
        if (repo.secureKey != null) {
            if (repo.attemptCount <= 0) {
                repo.hasPendingRequest()
            }
            processAuthMessage()
        } else if (repo.isMigrated) {
            errorMessage.k(
                DialogState(
                    null,
                    repo.getString(R.string.change_device_error),
                    null,
                    DialogType.WARNING,
                    RunnableInvoker({ processAuthMessage() }, 1),
                    null,
                    "\ud655\uc778",
                    "\ucde8\uc18c"
                )
            )
        } else {
            processAuthMessage()
        }
    }

    fun processAuthMessage() {
        val repo = repository
        repo.clearKey()
        val intent = launchIntent
        var digest: MessageDigest? = null

        // Reset the previous app-to-app request
        if (MultiHandler.instance != null) {
            MultiHandler.instance.primary = null
            MultiHandler.instance.secondary = null
        }
        val shouldProceed: Boolean
        // shouldProceed is true for launches without extras or without a REQUEST_A2A_OTP message;
        // only an app-to-app request can make it false.
        if (intent != null && intent.extras != null) {
            val extras = intent.extras!!
            val handler = MultiHandler.getInstance()
            val request = extras.getParcelable<Message>("REQUEST_A2A_OTP")
            if (request != null) {
                MultiHandler.instance.primary = request
                val a2aData = (MultiHandler.instance.primary as Message).data
                var isPacketValid = false
                if (a2aData != null) {
                    val timeMillis = a2aData.getLong("time")
                    val encMessage = a2aData.getByteArray("enc_message")
                    val verifyMessage = a2aData.getByteArray("verify_message")
                    try {
                        val model = Build.MODEL
                        // The decryption key is the SHA-256 digest of the device model name, or of
                        // "AppToApp" when Build.MODEL is null. The sender's time and verify bytes
                        // are passed alongside it.
                        val seed = (model ?: "AppToApp").toByteArray()
                        try {
                            digest = MessageDigest.getInstance("SHA-256")
                        } catch (e: NoSuchAlgorithmException) {
                        }
                        digest!!.reset()
                        val decrypted = RemoteCipher.decryptMessage(encMessage, digest.digest(seed), verifyMessage, timeMillis)
                        if (decrypted != null) {
                            // Decrypted payload: "<code>#<customerCode>#<userId>#<serviceName>"
                            val parts = String(decrypted).split("#".toRegex()).dropLastWhile { it.isEmpty() }
                            // secondary is set before parsing. A payload that decrypts but has a
                            // non-numeric first part, or fewer than four parts, therefore leaves a
                            // partly filled object behind with isPacketValid still false.
                            val payload = app.handler.A2aPayload(3)
                            handler.secondary = payload
                            // For example, "12#C01#user1#Bank" yields 12 here and "C01", "user1"
                            // and "Bank" below. Trailing empty fields were already dropped, so
                            // "12#C01#user1#" has only three parts and fails at index 3.
                            payload.b = parts[0].toInt()
                            val stored = handler.secondary as app.handler.A2aPayload
                            stored.c = parts[1]
                            stored.d = parts[2]
                            stored.e = parts[3]
                            stored.toString()
                            isPacketValid = true
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // An invalid packet sends return code 3. If decryption never produced a payload,
                // code 5 follows as well. A partly filled payload still becomes authMessage, but
                // in both cases shouldProceed is false and the session is cleared and exited.
                if (!isPacketValid) {
                    handler.sendReturnCode(3)
                }
                val stored = handler.secondary as app.handler.A2aPayload?
                if (stored != null) {
                    val message = AuthMessagingData()
                    authMessage = message
                    message.setUserId(stored.d as String?)
                    message.setCustomerCode(stored.c as String?)
                    val serviceName = stored.e as String?
                    message.setServiceName(serviceName ?: "App To App")
                    message.setAuthType("A2A_OTP")
                    shouldProceed = isPacketValid
                } else {
                    handler.sendReturnCode(5)
                    shouldProceed = false
                }
            } else {
                shouldProceed = true
            }
        } else {
            shouldProceed = true
        }
        if (shouldProceed) {
            setLoading(true)
            // Without a stored userName, navigateNext is handed to DataSaver.runAsync instead of
            // being called directly. Either way it reaches SplashActivity.navigateNext and then
            // navigateNext below.
            if (repo.userName == null) {
                DataSaver.runAsync { (hostRef.get() as SplashActivity).navigateNext() }
            } else {
                (hostRef.get() as SplashActivity).navigateNext()
            }
        } else {
            (hostRef.get() as BaseActivity).clearSessionAndExit()
        }
    }

    fun navigateNext() {
        setLoading(false)
        val repo = repository
        val secureKey = repo.secureKey
        // An app-to-app message needs the secure key. Without the key, return code 10 is sent and
        // the session is exited. In both cases the normal routing is skipped.
        if (authMessage != null) {
            if (secureKey != null) {
                val activity = (hostRef.get() as SplashActivity)
                val intent = Intent(activity, AuthDisplayActivity::class.java)
                intent.putExtra("extra_push_data", authMessage)
                activity.startActivity(intent)
                activity.finish()
            } else {
                MultiHandler.getInstance().sendReturnCode(10)
                (hostRef.get() as BaseActivity).clearSessionAndExit()
            }
            return
        }
        if (!repo.isRegistered) {
            (hostRef.get() as SplashActivity).navigateTo(PermissionActivity::class.java, true)
        } else if (!repo.isEnrolled) {
            (hostRef.get() as SplashActivity).navigateTo(GuideActivity::class.java, true)
        } else if (secureKey != null) {
            val phoneuser = repo.phoneNumber
            if (!TextUtils.isEmpty(phoneuser)) {
                // Stored push message: one "key : value" pair per line
                val split = phoneuser!!.split("\\n".toRegex()).dropLastWhile { it.isEmpty() }
                val map = HashMap<String, String?>()
                for (str in split) {
                    var str2 = str
                    // Lines without " : " are ignored. "code : " splits to a single piece once the
                    // trailing empty piece is dropped, so a space is appended and the value
                    // becomes one space. In "a : b : c" the key is "a" and only "b" is kept, and a
                    // repeated key keeps its last value.
                    if (str2.contains(" : ")) {
                        if (str2.split(" : ".toRegex()).dropLastWhile { it.isEmpty() }.size <= 1) {
                            str2 += " "
                        }
                        map[str2.split(" : ".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()[0]] = str2.split(" : ".toRegex())
                            .dropLastWhile { it.isEmpty() }
                            .toTypedArray()[1]
                    }
                }
                // startTime must be present and numeric. A message started less than 60000 ms ago
                // is shown in AuthDisplayActivity. One started 30000 ms ago opens; one started
                // 90000 ms ago is cleared, and the verify-or-OTP choice follows.
                val timestamp = java.lang.Long.parseLong(map["startTime"])
                if (System.currentTimeMillis() - timestamp < 60000L) {
                    val activity = (hostRef.get() as SplashActivity)
                    val intent = Intent(activity, AuthDisplayActivity::class.java)
                    intent.putExtra("extra_push_data", AuthMessagingData.fromMap(map))
                    activity.startActivity(intent)
                    activity.finish()
                    return
                }
                repo.setPhoneNumber("")
                // When isPromptDismissed is set, VerifyActivity runs for a result with code 7 and
                // SplashActivity.onActivityResult picks the next screen. Otherwise OTPActivity
                // opens straight away and the splash finishes.
                if(repo.isPromptDismissed) {
                    val activity = (hostRef.get() as SplashActivity)
                    val intent = Intent(activity, VerifyActivity::class.java).apply {
                        putExtra("bundle_request_code", 7)
                        putExtra("bundle_auth_mode", AuthMode.AUTH_MODE_LOGIN)
                    }
                    activity.startActivityForResult(intent, 7)
                }
                else {
                    val activity = (hostRef.get() as SplashActivity)
                    activity.startActivity(Intent(activity, OTPActivity::class.java))
                    activity.finish()
                }
            } else {
                if(repo.isPromptDismissed) {
                    val activity = (hostRef.get() as SplashActivity)
                    val intent = Intent(activity, VerifyActivity::class.java).apply {
                        putExtra("bundle_request_code", 7)
                        putExtra("bundle_auth_mode", AuthMode.AUTH_MODE_LOGIN)
                    }
                    activity.startActivityForResult(intent, 7)
                }
                else {
                    val activity = (hostRef.get() as SplashActivity)
                    activity.startActivity(Intent(activity, OTPActivity::class.java))
                    activity.finish()
                }
            }
        } else if(repo.isLocked) {
            val activity = (hostRef.get() as SplashActivity)
            activity.startActivity(Intent(activity, DynamicLinkActivity::class.java))
            activity.finish()
        }
        else
            (hostRef.get() as SplashActivity).navigateTo(CustomerCodeActivity::class.java, true)
    }
}
