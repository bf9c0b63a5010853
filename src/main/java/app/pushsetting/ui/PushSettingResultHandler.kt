/*
 * Drives the two steps of a push reset on a PushSettingViewModel. A type 0 handler holds the
 * server URL as its argument. It keeps its incoming result as the argument of a new type 1
 * handler, registers the device token through PushApi, and hands that handler to both subscription
 * callbacks. The type 1 handler clears loading, marks each side with a null outcome as active, and
 * shows either a success snackbar or an error dialog.
 */
package app.pushsetting.ui

import android.util.Base64
import api.PushApi
import app.ui.compose.ComposeUiUtils
import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.ui.modules.otp.info.push.PushSettingViewModel
import failures.FailureCallback
import evlerix.DialogState
import evlerix.RunnableInvoker
import evlerix.SnackbarState
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import results.ResultCallback
import scheduling.ScheduledTask

/**
 * Handles the steps of a push reset for [PushSettingViewModel]
 */
class PushSettingResultHandler(
    private val model: PushSettingViewModel,
    private val argument: String?,
    private val type: Int
) {
    fun onPushResult(result: String?) {
        when (type) {
            0 -> {
                // Sends the device token to the server, then reports to the next step
                val viewModel = model
                // The value received by the type 0 step becomes the type 1 argument, where it is
                // read and reported as the OTP outcome.
                val next = PushSettingResultHandler(viewModel, result, 1)
                val serverUrl = argument
                // Without a server URL no request is made, and the next step gets null, which it
                // treats as FIDO success.
                if (serverUrl == null) {
                    next.onPushResult(null)
                } else {
                    val dataManager = viewModel.dataManager
                    val identifier = dataManager.getDeviceIdentifier()
                    dataManager.getUserName()
                    dataManager.getDeviceToken()
                    identifier.deviceCode
                    val api = dataManager.create(serverUrl, PushApi::class.java)
                    val token = ComposeUiUtils.safeString(viewModel.pushToken)
                    val appId = ComposeUiUtils.safeString(dataManager.getUserName())
                    val siteCode = ComposeUiUtils.safeString(dataManager.getDeviceToken())
                    val deviceId = identifier.deviceId
                    // Base64 flag 11 is NO_PADDING (1) plus NO_WRAP (2) plus URL_SAFE (8) from
                    // android.util.Base64; a null deviceId is sent as null.
                    val request = api.sendTokenId(
                        token, appId, siteCode,
                        if (deviceId != null) Base64.encodeToString(deviceId, 11) else null,
                        ComposeUiUtils.safeString(identifier.deviceCode)
                    )
                    // The request runs on Schedulers.io() and is observed on AndroidSchedulers.mainThread().
                    // Both the success and failure callbacks receive next.
                    val disposable = ScheduledTask(request.runOn(Schedulers.io()), AndroidSchedulers.mainThread(), 1)
                        .subscribe(ResultCallback(viewModel, 4, next), FailureCallback(11, next))
                    // Adding the subscription to the view model's disposables lets it be disposed
                    // with the model's other subscriptions.
                    viewModel.disposables.add(disposable)
                }
            }
            else -> {
                // Shows the combined FIDO and OTP reset result
                val viewModel = model
                viewModel.setLoading(false)
                // A null result means the FIDO side succeeded, so its switch is set active;
                // otherwise result holds the FIDO failure text.
                if (result == null) {
                    viewModel.fidoPushActivated.update(true)
                }
                val otpError = argument
                if (otpError == null) {
                    viewModel.otpPushActivated.update(true)
                }
                val dataManager = viewModel.dataManager
                // Success is shown only when both outcomes are null. Otherwise the dialog lists
                // each failure: with a FIDO error and a null OTP outcome, the description holds
                // just the FIDO line.
                if (result == null && otpError == null) {
                    val message = dataManager.getString(R.string.push_reset_complete)
                    viewModel.toastEvent.update(SnackbarState(message, null, null, 1))
                } else {
                    val builder = StringBuilder()
                    if (result != null) {
                        builder.append(dataManager.formatMessage(R.string.push_reset_partial_fail, "FIDO PUSH", result))
                    }
                    if (result != null && otpError != null) {
                        // The blank-line separator is added only when both a FIDO and an OTP
                        // failure exist.
                        builder.append("\n\n")
                    }
                    if (otpError != null) {
                        builder.append(dataManager.formatMessage(R.string.push_reset_partial_fail, "OTP PUSH", otpError))
                    }
                    val description = builder.toString()
                    val title = dataManager.getString(R.string.dialog_title_error)
                    // The error dialog has only a confirm action,
                    // PushSettingDialogAction(viewModel, 1); the cancel action is null.
                    val confirmAction = RunnableInvoker(PushSettingDialogAction(viewModel, 1), 1)
                    viewModel.dialogEvent.send(
                        DialogState(title, description, null, null, confirmAction, null, "\ud655\uc778", "\ucde8\uc18c")
                    )
                }
            }
        }
    }
}
