/*
 * Runs one of three push-setting actions on a PushSettingViewModel, chosen by type. Type 0 starts
 * FIDO customer mode unless FIDO push is already active, in which case it posts a snackbar. Type 1
 * starts the push reset customer mode. Any other type sends a warning dialog whose confirm action
 * wraps PushSettingDialogAction(viewModel, 0) and whose cancel action wraps CancelAction(0).
 */
package app.pushsetting.ui

import actions.CancelAction
import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.ui.modules.otp.info.push.PushSettingViewModel
import evlerix.DialogState
import evlerix.DialogType
import evlerix.RunnableInvoker
import evlerix.SnackbarState

/**
 * Compose Lambda Helper Classes
 */
class PushSettingActionLambda(private val model: PushSettingViewModel, private val type: Int) : () -> Unit {
    override fun invoke() {
        when (type) {
            0 -> {
                val viewModel = model
                // Comparing against true makes a null current value behave like false, so FIDO
                // customer mode is started in that case too.
                if (true == viewModel.fidoPushActivated.currentValue()) {
                    val message = viewModel.dataManager.getString(R.string.already_activate_fido)
                    viewModel.toastEvent.update(SnackbarState(message, null, null, 1))
                } else {
                    viewModel.startCustomerMode("customer_mode_fido")
                }
            }
            1 -> model.startCustomerMode("customer_mode_push_reset")
            else -> {
                // Asks the user to enable notifications in the system settings
                val viewModel = model
                val dataManager = viewModel.dataManager
                val description = dataManager.getString(R.string.push_setting_notification_disabled_dialog_message)
                val title = dataManager.getString(R.string.push_setting_notification_disabled_dialog_title_message)
                val dialogType = DialogType.WARNING
                val confirmAction = RunnableInvoker(PushSettingDialogAction(viewModel, 0), 1)
                // If the settings-button string lookup returns null, the fixed fallback label is
                // used instead; the cancel label is always the fixed string.
                val confirmText = dataManager.getString(R.string.go_to_settings) ?: "\ud655\uc778"
                val cancelAction = RunnableInvoker(CancelAction(0), 0)
                viewModel.dialogEvent.send(
                    DialogState(title, description, null, dialogType, confirmAction, cancelAction, confirmText, "\ucde8\uc18c")
                )
            }
        }
    }
}
