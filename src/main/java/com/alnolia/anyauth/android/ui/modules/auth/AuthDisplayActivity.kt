/*
 * Shows one incoming authentication request and carries out the user's answer. onCreate reads the
 * push payload from the launching intent and looks up the matching registered account. It then
 * fills the view model's display fields and starts its countdown, and either rejects the request
 * or opens VerifyActivity with request code 7 or 8. onActivityResult acts on a successful
 * verification by auth type: PUSH and QR send an approval, FIDO opens AuthActivity, and A2A_OTP
 * replies to a waiting Messenger client with an encrypted OTP payload. The view model holds all
 * request state and reaches back here through host, which onCreate sets with attachHost.
 * authViewModel is only assigned in getViewModel, so that must already have run when onCreate's
 * body reads it.
 */
package com.alnolia.anyauth.android.ui.modules.auth

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.os.RemoteException
import android.util.Log
import androidx.lifecycle.ViewModelProvider
import app.auth.AuthMode
import app.handler.MultiHandler
import app.ui.common.CommonHelper
import app.ui.compose.ComposeUiUtils as AppHelper
import auth.display.AuthDisplayHost
import auth.display.AuthDisplayTask as DialogRunnable
import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.data.model.auth.AuthMessagingData
import com.alnolia.anyauth.android.ui.base.BaseActivity
import com.alnolia.anyauth.android.ui.modules.fido.auth.AuthActivity
import com.alnolia.anyauth.android.ui.modules.otp.OTPActivity
import com.alnolia.anyauth.android.ui.modules.verify.VerifyActivity
import com.alnolia.remote.RemoteCipher
import dagger.hilt.android.AndroidEntryPoint
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import evlerix.DialogRequest
import evlerix.DialogType
import evlerix.EvleRixViewModel
import evlerix.RunnableInvoker

/**
 * The view model casts host back to AuthDisplayActivity in several places, so it only works when
 * attached to this class or a subclass.
 */
@AndroidEntryPoint
open class AuthDisplayActivity : BaseActivity(), AuthDisplayHost, he.b_2 {

    // Hilt's generated injection (Hilt_AuthDisplayActivity), written out as in the other screens.
    @JvmField
    var injected = false

    init {
        k(app.ui.ActivityInjector(this, 23))
    }

    override fun c(): Any = fe.b_2(this).c()

    private lateinit var authViewModel: AuthDisplayViewModel

    /**
     * True only between onResume and onPause.
     */
    var isInForeground = false

    override fun getViewModel(): EvleRixViewModel {
        // ViewModelProvider returns the same instance for this activity on every call, and caching
        // it here is the only assignment of authViewModel.
        authViewModel = ViewModelProvider(this).get(AuthDisplayViewModel::class.java)
        return authViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attach before handleAuthentication, because that path and the view model's dialog and
        // navigation code cast host back to this activity.
        authViewModel.attachHost(this)

        handleAuthentication(intent)
    }

    private fun handleAuthentication(intent: Intent?) {
        if (intent != null) {
            val channel = authViewModel
            // fromDeeplink only picks rejectAuth's message wording; finishAuthFlow reads the same
            // extra itself to decide whether the whole app closes.
            channel.fromDeeplink = intent.getBooleanExtra("extra_from_deeplink", false)
            val message = intent.getParcelableExtra<AuthMessagingData>("extra_push_data")
            channel.repository.phoneNumber = ""

            val dialogRequest = channel.errorMessage

            // Leaving this block without returning means no registered account was found
            run accountLookup@{
                // A null payload skips this block and falls through to the user-not-found warning
                // below.
                if (message != null) {
                    try {
                        channel.authType = message.getAuthType()
                        // The lookup key is the customer code and user ID combined by joinWithAt.
                        // A null result or any exception while reading the account leaves the
                        // block and shows the warning.
                        val request = channel.repository.findByInfo(AppHelper.joinWithAt(message.customerCode, message.userId), false)
                            ?: return@accountLookup
                        // The secret is stored as hex and converted to bytes here; generateOtp
                        // later combines it with the digits, period and slot set on the next
                        // lines.
                        channel.secretKey = CommonHelper.hexToBytes(request.getSecretKey())
                        channel.otpDigits = request.getDigits()
                        channel.otpPeriod = request.getPeriod()
                        channel.imagePath = request.getImagePath()
                        channel.serviceCode = request.getServiceCode()
                        channel.otpSlot = request.getSlot()
                    } catch (ex: Exception) {
                        return@accountLookup
                    }
                    // A failure while filling the display does not stop the flow: it queues an
                    // error dialog, and execution continues to the notification cancel and action
                    // dispatch below.
                    try {
                        channel.pushData = message
                        message.let {
                            channel._userIdData.j(it.getUserId())
                        }

                        message.let {
                            channel._serviceNameData.j(AppHelper.localizedPart(message.serviceName))
                        }
                        // The path is the repository's getChallenge() value plus "/" plus
                        // imagePath, so "x" and "logo.png" give "x/logo.png". A null result leaves
                        // the logo unset.
                        val imageBitmap = androidx.appcompat.app.a_2.C(channel.repository.getChallenge() + "/" + channel.imagePath)
                        imageBitmap?.let {
                            val drawable = BitmapDrawable(it)
                            channel._logoData.j(drawable)
                        }
                        message.let {
                            channel._serviceCodeData.j(AppHelper.localizedPart(channel.serviceCode))
                        }
                        // The return value is ignored here; an already expired request gets its
                        // warning dialog from startCountdown itself.
                        channel.startCountdown()
                    } catch (e: Exception) {
                        val display = DialogRequest(
                            channel.repository.getString(R.string.dialog_error),
                            channel.repository.formatMessage(R.string.auth_msg_exception, e.message),
                            null,
                            null,
                            RunnableInvoker(DialogRunnable(channel, 3), 1),
                            null,
                            "확인",
                            "취소"
                        )
                        dialogRequest.k(display)
                    }
                    val action = intent.action
                    channel.repository.phoneNumber = ""
                    val channelToAppToApp =
                        ((channel.host.get() as AuthDisplayActivity).getSystemService(NOTIFICATION_SERVICE) as NotificationManager?)
                    // Uses the same notification id that onDestroy cancels.
                    channelToAppToApp?.cancel(8890)

                    // Order matters. A "no" action rejects even when the app is activated.
                    // Activated PUSH or FIDO requests then go to verification with the payload.
                    // Otherwise only a "yes" action starts verification, without the payload, and
                    // any other action leaves the request on screen.
                    if ("action_push_no" == action) {
                        channel.rejectAuth()
                        return
                    }
                    if (channel.repository.isActivated && ("PUSH" == channel.authType || "FIDO" == channel.authType)) {
                        (channel.host.get() as AuthDisplayActivity).startVerifyRequest7(message)
                        return
                    }
                    if ("action_push_yes" == action) {
                        (channel.host.get() as AuthDisplayActivity).startVerifyRequest7(null)
                    }
                    return
                }
            }
            // Reached when there is no payload, no matching account, or the account read throws.
            dialogRequest.k(
                DialogRequest(
                    null,
                    channel.repository.getString(R.string.push_user_do_not_exists),
                    null,
                    DialogType.WARNING,
                    RunnableInvoker(DialogRunnable(channel, 6), 1),
                    null,
                    "확인",
                    "취소"
                )
            )
        } else {

            // A null intent shows the same warning, but with no runnable attached.
            authViewModel.errorMessage.k(
                DialogRequest(
                    null,
                    getString(R.string.push_user_do_not_exists),
                    null,
                    DialogType.WARNING,
                    null,
                    null,
                    "확인",
                    "취소"
                )
            )
        }
    }

    public override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // startCountdown re-checks expiry and restarts the timer. When the request has expired, it
        // queues the expired warning and returns true, and this verification result is dropped.
        // For A2A_OTP or a null authType it returns false without touching any timer.
        if (authViewModel.startCountdown()) {
            return
        }
        // Only the two verification request codes are handled. RESULT_OK dispatches on the
        // payload's auth type, so pushData must have been set by the account lookup.
        if (requestCode == 7 || requestCode == 8) {
            if (resultCode == RESULT_OK) {
                when (authViewModel.pushData!!.getAuthType()) {
                    "PUSH", "QR" -> {
                        // "0" means approval; sendAuthResponse generates and sends an OTP only for
                        // this code.
                        authViewModel.sendAuthResponse("0")
                    }

                    "FIDO" -> {
                        val authUrl: String? = authViewModel.pushData!!.getAuthUrl()
                        val userId: String? = authViewModel.pushData!!.getUserId()
                        val customerCode: String? = authViewModel.pushData!!.getCustomerCode()
                        // A missing or empty auth URL shows an error dialog instead of opening
                        // AuthActivity.
                        if (authUrl != null && !authUrl.isEmpty()) {
                            val bundle = Bundle()
                            bundle.putString("bundle_auth_url", authUrl)
                            // The user name is built with joinWithAt, the same form as the account
                            // lookup key.
                            bundle.putString("bundle_user_name", AppHelper.joinWithAt(customerCode, userId))
                            val context: Context = authViewModel.host.get() as AuthDisplayActivity
                            context.startActivity(
                                Intent(context, AuthActivity::class.java).putExtras(bundle)
                            )
                        } else {
                            authViewModel.errorMessage.k(
                                DialogRequest(
                                    authViewModel.repository.getString(R.string.dialog_error),
                                    authViewModel.repository.getString(R.string.url_error),
                                    null,
                                    null,
                                    RunnableInvoker(DialogRunnable(authViewModel, 3), 1),
                                    null,
                                    "확인",
                                    "취소"
                                )
                            )
                        }
                    }
                    "A2A_OTP" -> {
                        val returnCode = 1000
                        val sPin = authViewModel.generateOtp()
                        MultiHandler.getInstance()
                        val userId = authViewModel.pushData!!.getUserId()
                        val message = Message.obtain(null, 4000)
                        val data2 = Bundle()
                        // The payload format is "0#<returnCode>#<userId>#<otp>", for example
                        // "0#1000#user1#123456". A null OTP is written as the text "null".
                        val verify = "0#" + returnCode + "#" + userId + "#" + sPin
                        // The same timestamp goes into the cipher call and into the "time" entry,
                        // so the receiver gets the value that was used for encryption.
                        val timestamp = System.currentTimeMillis()
                        val verifyBytes = verify.toByteArray()
                        // SHA-256 of the payload, sent along as the verification value
                        var verifyDigest: MessageDigest? = null
                        try {
                            verifyDigest = MessageDigest.getInstance("SHA-256")
                        } catch (e: NoSuchAlgorithmException) {
                        }
                        verifyDigest!!.reset()
                        val verifyHash = verifyDigest.digest(verifyBytes)
                        // the cipher key is the SHA-256 of the device model name
                        val deviceModel = Build.MODEL
                        // Build.MODEL can be null, in which case the key is derived from the
                        // fallback text instead.
                        val modelBytes = (deviceModel ?: "AppToApp").toByteArray()
                        var keyDigest: MessageDigest? = null
                        try {
                            keyDigest = MessageDigest.getInstance("SHA-256")
                        } catch (e: NoSuchAlgorithmException) {
                        }
                        keyDigest!!.reset()
                        // The cipher receives the plain payload, the model-derived key, the
                        // payload hash and the timestamp. The hash is also sent unencrypted as
                        // verify_message.
                        val encMessage = RemoteCipher.encryptMessage(verify.toByteArray(), keyDigest.digest(modelBytes), verifyHash, timestamp)
                        data2.putLong("time", timestamp)
                        data2.putInt("return_code", returnCode)
                        data2.putByteArray("enc_message", encMessage)
                        data2.putByteArray("verify_message", verifyHash)
                        message.data = data2
                        try {
                            (MultiHandler.instance.primary as Message).replyTo.send(message)
                            if (MultiHandler.instance != null) {
                                MultiHandler.instance.primary = null
                                MultiHandler.instance.secondary = null
                            }
                        } catch (e: RemoteException) {
                            Log.e("a", "sendSuccessData RemoteException", e)
                        }
                        (authViewModel.host.get() as AuthDisplayActivity).finishAuthFlow()
                    }
                }
            } else if (resultCode == 3) {
                // Result code 3 carries a payload back in the result data and restarts
                // verification as request 8.
                val pushData = data?.getParcelableExtra<AuthMessagingData>("extra_push_data")
                startVerifyRequest8(pushData)
            }

        }

    }

    override fun onPause() {
        super.onPause()
        isInForeground = false
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // After the default back handling, rejectAuth shows the rejection dialog when an authType
        // was set, or otherwise calls finishAuthFlow directly.
        authViewModel.rejectAuth()
    }

    override fun onDestroy() {
        super.onDestroy()
        val mNotifyMgr = getSystemService(NOTIFICATION_SERVICE) as NotificationManager?
        mNotifyMgr?.cancel(8890)
        // The timer lives on the view model, which can outlive this activity, so it is cancelled
        // and cleared here.
        authViewModel.countDownTimer?.run {
            cancel()
            authViewModel.countDownTimer = null
        }
    }

    override fun onResume() {
        super.onResume()
        isInForeground = true
    }

    fun startOtpActivity() {
        val otpIntent = Intent(AuthDisplayActivity@this, OTPActivity::class.java)
        // CLEAR_TOP with NEW_TASK brings up the OTP screen by clearing any activities above an
        // existing instance; this screen then finishes.
        otpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(otpIntent)
        finish()
    }

    /**
     * The request-8 and request-7 launchers differ only in the code, which also goes into the
     * extras as bundle_request_code. onActivityResult treats both results alike.
     */
    fun startVerifyRequest8(pushData: AuthMessagingData?) {
        val intent = Intent(this, VerifyActivity::class.java).apply {
            pushData?.let { putExtra("extra_push_data", it) }
            putExtra("bundle_request_code", 8)
            putExtra("bundle_auth_mode", AuthMode.AUTH_MODE_VERIFY)
        }
        startActivityForResult(intent, 8)
    }

    fun startVerifyRequest7(pushData: AuthMessagingData?) {
        val intent = Intent(this, VerifyActivity::class.java).apply {
            pushData?.let { putExtra("extra_push_data", it) }
            putExtra("bundle_request_code", 7)
            putExtra("bundle_auth_mode", AuthMode.AUTH_MODE_VERIFY)
        }
        startActivityForResult(intent, 7)
    }

    fun finishAuthFlow() {
        // Reads the current intent: deeplink launches close the app through finishApp, and other
        // launches finish only this activity.
        if (intent.getBooleanExtra("extra_from_deeplink", false)) {
            finishApp()
        } else {
            finish()
        }
    }


}
