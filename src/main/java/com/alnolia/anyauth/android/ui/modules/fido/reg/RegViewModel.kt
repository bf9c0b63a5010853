/*
 * Supplies the FIDO server URL and account id for registration, chooses the registration error
 * text and sends the device's push token to the server. register encodes account id, user name,
 * device token, device id and device code and posts them through registerFcmToken on the IO
 * scheduler, observing on the main thread. showErrorDialog raises the warning dialog that
 * RegActivity also uses.
 */
package com.alnolia.anyauth.android.ui.modules.fido.reg

import android.util.Base64
import api.FidoApi
import app.auth2.AuthContract
import com.alnolia.anyauth.android.R
import com.alnolia.biotp.common.data.DeviceIdentifier
import evlerix.DialogState
import evlerix.DialogType
import evlerix.EvleRixViewModel
import evlerix.RunnableInvoker
import reg.RegCallback
import scheduling.SchedulerProvider
import app.ui.tasks.UiTaskRunner
import app.ui.compose.ComposeUiUtils
import io.reactivex.rxjava3.exceptions.Exceptions
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import io.reactivex.rxjava3.schedulers.Schedulers

class RegViewModel(
    repository: AuthContract,
    scheduler: SchedulerProvider,
) : EvleRixViewModel(repository, scheduler) {
    // The FIDO server is the company's (its company-code record in the session); the account is
    // the one the push settings hand on (prefix@suffix) or the one just downloaded.
    var serverUrl: String? = repository.getSessionStore().customerCodeResponse?.getFidoUrl()
    var accountId: String? = repository.getSessionStore().let {
        if (it.fidoRegistered && it.suffix != null) ComposeUiUtils.joinWithAt(it.suffix, it.prefix)
        else ComposeUiUtils.joinWithAt(it.customerCode, it.userId)
    }

    fun getRegErrorMessage(message: String?) : String {
        this.apply {
            // simpleMode in the session store selects fido_reg_exception_simple over
            // fido_reg_exception, and the message is formatted into whichever is chosen.
            return repository.formatMessage(if (repository.sessionStore.simpleMode) R.string.fido_reg_exception_simple else R.string.fido_reg_exception, message)
        }
    }

    fun register() {
        setLoading(true)
        val b1 = repository
        val identifier: DeviceIdentifier = b1.deviceIdentifier

        val id = b1.userName
        val token = b1.deviceToken
        val deviceCode = identifier.deviceCode
        val f1 = b1.create(serverUrl, FidoApi::class.java)
        val s2 = ComposeUiUtils.encodeBase64(accountId)
        val s3 = ComposeUiUtils.encodeBase64(id)
        val s4 = ComposeUiUtils.encodeBase64(token)
        val deviceId = identifier.deviceId
        // A null deviceId is sent as a null fifth argument instead of being encoded.
        val hasValue = deviceId != null
        var value: String? = null
        if( hasValue ) {
            // URL-safe, unwrapped and unpadded: a 16-byte id becomes 22 characters instead of the
            // padded 24, with - and _ in place of + and /.
            value = Base64.encodeToString(deviceId, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        }
        val s5 = value
        val s6 = ComposeUiUtils.encodeBase64(deviceCode)
        val single = f1.registerFcmToken(s2, s3, s4, s5, s6)
            .subscribeOn(Schedulers.io())
        val mainThread = SchedulerProvider.mainThread()
        val onFinally = RegCallback(this, 8)
        // Index 9 handles the registerFcmToken reply, 1 its error, and 8 runs after either.
        val observer = ConsumerSingleObserver(RegCallback(this, 9), RegCallback(this, 1))
        // Observe on the main thread and run the finally action
        try {
            single.observeOn(mainThread).doFinally(onFinally).subscribe(observer)
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            Exceptions.throwIfFatal(e)
            val npe = NullPointerException("subscribeActual failed")
            npe.initCause(e)
            throw npe
        }
        disposables.add(observer)
    }

    fun showErrorDialog(description: String) {
        errorMessage.k(
            DialogState(
                null,
                description,
                null,
                DialogType.WARNING,
                RunnableInvoker(
                    UiTaskRunner(10, this),
                    1
                ),
                null,
                "확인",
                "취소"
            )
        )
    }
}
