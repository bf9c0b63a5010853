/*
 * Backs the push setting screen. init splits the customer key and looks up the stored account. It
 * then publishes the account's name, code and service and the notification flag, or shows an error
 * dialog that closes the screen. initCallBack and showSupportDialog ask the user to confirm, and
 * confirming runs registerDevice. registerDevice connects with the customer suffix and a
 * MultiHandler built with the chosen id. Every dialog here, success ones included, goes through
 * errorMessage. Several of their buttons finish the host activity through hostRef, so setHost must
 * have been called before such a button is pressed.
 */
package com.alnolia.anyauth.android.ui.modules.otp.info.push

import ah.Scheduler
import androidx.lifecycle.d0_2
import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.ui.base.BaseActivity
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import app.handler.MultiHandler
import app.auth2.AuthContract
import p9.DataSaver
import app.push.InputConnectionState
import accounts.OtpAccount
import evlerix.DialogState
import evlerix.DialogType
import evlerix.EvleRixViewModel
import evlerix.RunnableInvoker

@HiltViewModel
class PushSettingViewModel @Inject constructor(
    repository: AuthContract,
    scheduler: Scheduler
) : EvleRixViewModel(repository, scheduler) {

    /**
     * Both values are derived in init. The suffix is the last four characters of the customer key,
     * and the prefix is everything before the fifth-last character. With "user@1234" the suffix is
     * "1234" and the prefix is "user".
     */
    var customerPrefix: String? = null
    var customerSuffix: String? = null
    private var authInfo: OtpAccount? = null
    private var customerInfo: String? = null

    /**
     * Each alias field refers to the same instance as the field before it, not to a copy.
     */
    val nameLiveData = d0_2<String?>()
    @JvmField val nameLiveDataAlias = nameLiveData
    val codeLiveData = d0_2<String?>()
    @JvmField val codeLiveDataAlias = codeLiveData
    val serviceLiveData = d0_2<String?>()
    @JvmField val serviceLiveDataAlias = serviceLiveData
    val pushEnabledLiveData = d0_2<Boolean>()
    val pushEnabledLiveDataAlias = pushEnabledLiveData

    /** The device's push token, sent again when the push settings are reset. */
    var pushToken: String? = null
    /** Whether FIDO push and OTP push are on; a reset that succeeds for a channel turns it on. */
    val fidoPushActivated = evlerix.EventLiveData(false)
    val otpPushActivated = evlerix.EventLiveData(false)
    val toastEvent: evlerix.EventLiveData<evlerix.SnackbarState?> = successMessage

    fun init(userInfo: String, pushSupported: Boolean) {
        val errorLiveData = errorMessage
        val repo = repository

        try {
            customerInfo = userInfo
            // The account the FIDO server files the token under (user@code), as RegViewModel's accountId; the token itself
            // is the stored userName the reset sends beside it.
            pushToken = userInfo
            // A key shorter than four characters, or shorter than five for the prefix, throws
            // here. It lands in the catch below, which shows the same user-not-found dialog as a
            // missing account.
            customerSuffix = userInfo.substring(userInfo.length - 4)
            customerPrefix = customerInfo!!.substring(0, customerInfo!!.length - 5)
            authInfo = repo.findByInfoKey(userInfo)

            // The four values, including the notification flag, are published only when the
            // account exists.
            if (authInfo != null) {
                nameLiveData.j(authInfo!!.name)
                codeLiveData.j(authInfo!!.code)
                serviceLiveData.j(authInfo!!.service)
                pushEnabledLiveData.j(pushSupported)
            } else {
                errorLiveData.k(
                    DialogState(
                        repo.getString(R.string.dialog_error),
                        repo.getString(R.string.push_user_do_not_exists),
                        null,
                        null,
                        RunnableInvoker({ (hostRef.get() as BaseActivity).finish() }, 1),
                        null,
                        "\ud655\uc778",
                        "\ucde8\uc18c"
                    )
                )
            }
        } catch (e: Exception) {
            errorLiveData.k(
                DialogState(
                    repo.getString(R.string.dialog_error),
                    repo.getString(R.string.push_user_do_not_exists),
                    null,
                    null,
                    RunnableInvoker({ (hostRef.get() as BaseActivity).finish() }, 1),
                    null,
                    "\ud655\uc778",
                    "\ucde8\uc18c"
                )
            )
        }
    }

    /**
     * Loading is switched on before connecting. If building or starting the connection throws,
     * loading is switched off again and an error dialog shows the exception message, with no
     * button actions.
     */
    fun registerDevice(deviceId: String?) {
        val repo = repository
        setLoading(true)
        try {
            InputConnectionState(repo, scheduler, disposables).connect(
                customerSuffix,
                MultiHandler(this, 18, deviceId)
            )
        } catch (e: Exception) {
            setLoading(false)
            errorMessage.k(
                DialogState(
                    repo.getString(R.string.dialog_title_error),
                    repo.formatMessage(R.string.ccd_exception, e.message),
                    null,
                    null,
                    null,
                    null,
                    "\ud655\uc778",
                    "\ucde8\uc18c"
                )
            )
        }
    }

    /**
     * Called by PushSettingActivity for request code 4 with RESULT_OK; confirming the dialog
     * closes the screen.
     */
    fun onFidoRegSuccess() {
        val repo = repository
        errorMessage.k(
            DialogState(
                repo.getString(R.string.dialog_success),
                repo.getString(R.string.fido_reg_success),
                null,
                null,
                RunnableInvoker({ (hostRef.get() as BaseActivity).finish() }, 1),
                null,
                "\ud655\uc778",
                "\ucde8\uc18c"
            )
        )
    }

    /**
     * With neither value, the customer is reported as unsupported and confirming closes the
     * screen. Otherwise deviceToken wins over pushInfo. The value handed on is then never null, so
     * from here showSupportDialog always takes its confirm branch.
     */
    fun initCallBack(pushInfo: String?, deviceToken: String?) {
        if (pushInfo == null && deviceToken == null) {
            val repo = repository
            errorMessage.k(
                DialogState(
                    null,
                    repo.getString(R.string.not_support_customer),
                    null,
                    DialogType.WARNING,
                    RunnableInvoker({ (hostRef.get() as BaseActivity).finish() }, 1),
                    null,
                    "\ud655\uc778",
                    "\ucde8\uc18c"
                )
            )
        } else {
            setLoading(true)
            // Loading stays on while the question is open. The cancel button of the next dialog
            // switches it off again, and confirming leaves it on for registerDevice.
            DataSaver.runAsync { showSupportDialog(deviceToken ?: pushInfo) }
        }
    }

    /**
     * When called with null directly, this shows the unsupported warning with no button actions
     * and leaves the loading state as it is.
     */
    fun showSupportDialog(supportCode: String?) {
        val errorLiveData = errorMessage
        val repo = repository
        if (supportCode != null) {
            errorLiveData.k(
                DialogState(
                    repo.getString(R.string.dialog_confirm),
                    repo.getString(R.string.support_question),
                    null,
                    null,
                    RunnableInvoker({ registerDevice(supportCode) }, 1),
                    RunnableInvoker({ setLoading(false) }, 0),
                    "\ud655\uc778",
                    "\ucde8\uc18c"
                )
            )
        } else {
            errorLiveData.k(
                DialogState(
                    null,
                    repo.getString(R.string.not_support_customer),
                    null,
                    DialogType.WARNING,
                    null,
                    null,
                    "\ud655\uc778",
                    "\ucde8\uc18c"
                )
            )
        }
    }
}
