/*
 * Forwards its stored auth state and all seven callbacks to
 * AuthSettingComposables.AuthSettingScreen. changedFlags is given bit 0 and passed through w_2.C,
 * and the changed argument is ignored.
 */
package app.auth.settings

import androidx.compose.runtime.*
import androidx.compose.runtime.w_2
import auth.AuthType
import ui.AuthSettingComposables

class AuthTypeSelectorContent(
    val changedFlags: Int,
    val authType: AuthType,
    val onBiometricClick: () -> Unit,
    val onPinClick: () -> Unit,
    val onPatternClick: () -> Unit,
    val onChangePinClick: () -> Unit,
    val onChangePatternClick: () -> Unit,
    val onSecureLoginChanged: (Boolean) -> Unit,
    val onPushApprovalChanged: (Boolean) -> Unit,
    val secureLoginEnabled: Boolean,
    val pushApprovalEnabled: Boolean
) : (p_2, Int) -> Unit {

    override fun invoke(composer: p_2, changed: Int) {
        val updatedFlags = w_2.C(changedFlags or 1)

        // The argument order differs from the field order: the two Booleans come right after
        // authType.
        AuthSettingComposables.AuthSettingScreen(
            authType,
            secureLoginEnabled,
            pushApprovalEnabled,
            onBiometricClick,
            onPinClick,
            onPatternClick,
            onChangePinClick,
            onChangePatternClick,
            onSecureLoginChanged,
            onPushApprovalChanged,
            composer,
            updatedFlags
        )
    }
}
