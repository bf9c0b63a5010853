/*
 * Picks the tap behavior by variant: 0 for biometric, 1 for PIN, any other value for pattern. PIN
 * is saved at once. Pattern is saved only when the data manager already holds one; otherwise a
 * warning dialog offers to open settings. The biometric branch never saves an auth type: it either
 * starts VerifyActivity or posts a warning dialog. Saving always writes dataManager.setAuthType
 * before selectedAuthType.j.
 */
package app.auth.settings

import android.content.Intent
import auth.AuthType
import base.DialogCallback
import evlerix.DialogState
import evlerix.DialogType
import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.ui.modules.menu.auth.AuthSettingActivity
import com.alnolia.anyauth.android.ui.modules.menu.auth.AuthSettingViewModel
import com.alnolia.anyauth.android.ui.modules.verify.VerifyActivity
import common.DismissAction

/**
 * Click action handler for authentication type selection.
 * Handles biometric authorization, PIN setup and pattern setup.
 */
class AuthTypeClickAction(val viewModel: AuthSettingViewModel, val variant: Int) : () -> Unit {

    override fun invoke() {
        when (variant) {
            0 -> {
                val dataManager = viewModel.dataManager
                // Status 0 starts verification, and 1, 11 and 12 each map to an error string. Any
                // other value leaves string null, so no dialog is posted.
                val status = dataManager.getRetryCount2()
                val string: String?
                if (status != 0) {
                    string = if (status == 1) {
                        dataManager.getString(R.string.biometric_error_hw_unavailable)
                    } else if (status == 11) {
                        dataManager.getString(R.string.biometric_error_none_enrolled)
                    } else if (status == 12) {
                        dataManager.getString(R.string.biometric_error_no_hardware)
                    } else {
                        null
                    }
                } else {
                    // Biometrics available: verify the user first
                    val activity = viewModel.navigatorRef.get() as AuthSettingActivity
                    val intent = Intent(activity, VerifyActivity::class.java)
                    // The same value 12 is put in the bundle_request_code extra and passed as the
                    // request code.
                    intent.putExtra("bundle_request_code", 12)
                    activity.startActivityForResult(intent, 12)
                    string = null
                }
                // The dialog is posted only for a non-null message; it has WARNING type, no
                // callbacks and two fixed button labels.
                if (string != null) {
                    val dialogType = DialogType.WARNING
                    viewModel.dialogEvent.k(
                        DialogState(null, string, null, dialogType, null, null, "\ud655\uc778", "\ucde8\uc18c")
                    )
                }
            }
            1 -> {
                val authType = AuthType.AUTH_TYPE_PIN
                // PIN needs no precondition. The data manager is written before
                // selectedAuthType.j, the same order the pattern branch uses.
                viewModel.dataManager.setAuthType(authType)
                viewModel.selectedAuthType.j(authType)
            }
            else -> {
                val dataManager = viewModel.dataManager
                // A null pattern is the only case that blocks the switch to pattern.
                if (dataManager.getPattern() == null) {
                    // No pattern yet: offer to go to settings
                    val message = dataManager.getString(R.string.no_pattern_error)
                    val dialogType = DialogType.WARNING
                    // Confirm runs AuthSettingViewModelAction variant 1 through DialogCallback
                    // variant 1, and cancel runs DismissAction(0) through DialogCallback variant
                    // 0.
                    val goToSettings = AuthSettingViewModelAction(viewModel, 1)
                    val onConfirm = DialogCallback(goToSettings, 1)
                    val confirmButtonText = dataManager.getString(R.string.go_to_settings)
                    // If getString returns null, this falls back to the confirm literal from the
                    // biometric dialog; the cancel text below does the same with the other
                    // literal.
                    val confirmText = confirmButtonText ?: "\ud655\uc778"
                    val dismiss = DismissAction(0)
                    val onCancel = DialogCallback(dismiss, 0)
                    val cancelButtonText = dataManager.getString(R.string.dialog_close)
                    val cancelText = cancelButtonText ?: "\ucde8\uc18c"
                    viewModel.dialogEvent.k(
                        DialogState(null, message, null, dialogType, onConfirm, onCancel, confirmText, cancelText)
                    )
                } else {
                    val authType = AuthType.AUTH_TYPE_PATTERN
                    dataManager.setAuthType(authType)
                    viewModel.selectedAuthType.j(authType)
                }
            }
        }
    }
}
