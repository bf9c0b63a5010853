/**
 * The push settings' two actions on the account's company, under the names the action lambda calls.
 * `customer_mode_fido`: FIDO push sign-in is turned on: the company is looked up again and FIDO registration
 * starts for it ([PushSettingViewModel.registerDevice], kind 18). `customer_mode_push_reset`: the company is
 * looked up again, this device's push token is registered at its push server, and the result goes to the
 * reset's next step ([PushSettingResultHandler] type 0, which does the same at the FIDO server).
 */
package app.pushsetting.ui

import androidx.lifecycle.LiveData
import app.push.InputConnectionState
import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.data.model.network.CustomerCodeResponse
import com.alnolia.anyauth.android.data.model.network.SendTokenIdResponse
import com.alnolia.anyauth.android.ui.modules.otp.info.push.PushSettingViewModel
import evlerix.DialogState
import evlerix.DialogType
import io.reactivex.rxjava3.functions.BiConsumer

/** The live data's current value. */
fun <T> LiveData<T>.currentValue(): T? = value

fun PushSettingViewModel.startCustomerMode(mode: String) {
    if (mode == "customer_mode_fido") {
        registerDevice(null)
        return
    }
    val customerCode = codeLiveData.value
    // The account's user ID (the service column holds it).
    val userId = serviceLiveData.value
    val network = InputConnectionState(repository, scheduler, disposables)
    setLoading(true)
    network.checkCustomerCode(customerCode, NullableBiConsumer<CustomerCodeResponse, Throwable> { response, error ->
        if (error != null || response == null || response.retCode != "0000") {
            setLoading(false)
            errorMessage.publish(
                DialogState(null, repository.getString(R.string.msg_unavailable_network), null, DialogType.WARNING,
                    null, null, "\ud655\uc778", "\ucde8\uc18c")
            )
            return@NullableBiConsumer
        }
        val fidoUrl = response.fidoUrl?.takeIf { it.isNotEmpty() }
        val next = PushSettingResultHandler(this, fidoUrl, 0)
        val pushUrl = response.pushUrl
        if (pushUrl.isNullOrEmpty()) {
            next.onPushResult(null)
        } else {
            // Null is success; otherwise the server's code or the error's message.
            network.connect(pushUrl, userId, customerCode, NullableBiConsumer<SendTokenIdResponse, Throwable> { token, tokenError ->
                next.onPushResult(
                    when {
                        tokenError != null -> tokenError.message ?: tokenError.toString()
                        token?.returnCode == "0000" -> null
                        else -> token?.returnCode
                    }
                )
            })
        }
    })
}
