/** The authentication-settings screen and its parts (section, switch item, radio item, the method and reset options), as lowered code calls them. */
@file:Suppress("UNUSED_PARAMETER")

package ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import app.screens.ClickRow
import app.screens.RadioRow
import app.screens.SectionTitle
import app.screens.SwitchRow
import app.screens.TitledScreen
import auth.AuthType
import com.alnolia.anyauth.android.R
import compose.core.lowered

object AuthSettingComposables {
    @JvmStatic
    fun AuthSettingScreen(
        authType: AuthType?, secureLoginEnabled: Boolean, pushApprovalEnabled: Boolean,
        onBiometricClick: () -> Unit, onPinClick: () -> Unit, onPatternClick: () -> Unit,
        onChangePinClick: () -> Unit, onChangePatternClick: () -> Unit,
        onSecureLoginChanged: (Boolean) -> Unit, onPushApprovalChanged: (Boolean) -> Unit,
        composer: Composer, changed: Int,
    ) = composer.lowered {
        AuthSettingsContent(authType, secureLoginEnabled, pushApprovalEnabled, onBiometricClick, onPinClick, onPatternClick,
            onChangePinClick, onChangePatternClick, onSecureLoginChanged, onPushApprovalChanged)
    }

    @JvmStatic
    fun SettingSection(title: String, content: (Composer, Int) -> Any?, composer: Composer, changed: Int) = composer.lowered {
        SectionTitle(title)
        content(currentComposer, 1)
    }

    @JvmStatic
    fun SwitchSettingItem(title: String, description: String, checked: Boolean, onChange: (Boolean) -> Unit, composer: Composer, changed: Int) =
        composer.lowered {
            Column {
                SwitchRow(title, checked, onChange)
                Text(description, fontSize = 12.sp)
            }
        }

    @JvmStatic
    fun RadioOptionItem(label: String, selected: Boolean, onClick: () -> Unit, enabled: Boolean, composer: Composer, changed: Int) =
        composer.lowered { RadioRow(label, selected, onClick) }

    @JvmStatic
    fun verticalScroll(modifier: Modifier, state: ScrollState): Modifier = modifier.verticalScroll(state)

    @JvmStatic
    fun rememberScrollState(composer: Composer): ScrollState = composer.lowered { rememberScrollState() }
}

/** The settings themselves: secure login and the push prompt, the preferred method, PIN and pattern reset. */
@Composable
fun AuthSettingsContent(
    authType: AuthType?, secureLoginEnabled: Boolean, pushApprovalEnabled: Boolean,
    onBiometricClick: () -> Unit, onPinClick: () -> Unit, onPatternClick: () -> Unit,
    onChangePinClick: () -> Unit, onChangePatternClick: () -> Unit,
    onSecureLoginChanged: (Boolean) -> Unit, onPushApprovalChanged: (Boolean) -> Unit,
) {
    TitledScreen(stringResource(R.string.auth_setting_title)) {
        SectionTitle(stringResource(R.string.auth_setting_method_section))
        PreferredMethodOptions(authType, onBiometricClick, onPinClick, onPatternClick)
        SectionTitle(stringResource(R.string.auth_setting_reset_section))
        ResetOptions(onChangePinClick, onChangePatternClick)
        SectionTitle(stringResource(R.string.auth_setting_login_section))
        SwitchRow(stringResource(R.string.auth_setting_lockscreen), secureLoginEnabled, onSecureLoginChanged)
        SwitchRow(stringResource(R.string.auth_setting_skip_push), pushApprovalEnabled, onPushApprovalChanged)
    }
}

/** The preferred method: biometric, PIN or pattern, [authType] selected. */
@Composable
fun PreferredMethodOptions(authType: AuthType?, onBiometricClick: () -> Unit, onPinClick: () -> Unit, onPatternClick: () -> Unit) {
    RadioRow(stringResource(R.string.auth_type_biometric), authType == AuthType.AUTH_TYPE_BIOMETRIC, onBiometricClick)
    RadioRow(stringResource(R.string.auth_type_pin), authType == AuthType.AUTH_TYPE_PIN, onPinClick)
    RadioRow(stringResource(R.string.auth_type_pattern), authType == AuthType.AUTH_TYPE_PATTERN, onPatternClick)
}

/** The PIN and pattern reset entries. */
@Composable
fun ResetOptions(onChangePinClick: () -> Unit, onChangePatternClick: () -> Unit) {
    ClickRow(stringResource(R.string.auth_setting_pin_reset), onClick = onChangePinClick)
    ClickRow(stringResource(R.string.auth_setting_pattern_reset), onClick = onChangePatternClick)
}
