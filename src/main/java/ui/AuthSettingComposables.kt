/** The authentication-settings screen and its parts (section, switch item, radio item), as lowered code calls them. */
@file:Suppress("UNUSED_PARAMETER")
@file:OptIn(ExperimentalMaterial3Api::class)

package ui

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import app.auth.settings.AuthConstants
import app.auth.settings.AuthSettingsContentLambda
import app.auth.settings.AuthSettingsListContent
import app.auth.settings.AuthTypeSelectorContent
import app.auth.settings.TitledSectionContent
import app.screens.RadioRow
import app.screens.SectionTitle
import app.screens.SwitchRow
import app.ui.auth.Header
import auth.AuthType
import compose.core.lowered

object AuthSettingComposables {
    /** The screen: the title (AuthConstants' top-bar title) with back, over the settings list. */
    @JvmStatic
    fun AuthSettingScreen(
        authType: AuthType, secureLoginEnabled: Boolean, pushApprovalEnabled: Boolean,
        onBiometricClick: () -> Unit, onPinClick: () -> Unit, onPatternClick: () -> Unit,
        onChangePinClick: () -> Unit, onChangePatternClick: () -> Unit,
        onSecureLoginChanged: (Boolean) -> Unit, onPushApprovalChanged: (Boolean) -> Unit,
        composer: Composer, changed: Int,
    ) {
        // Opens a restart group under a fixed key; it must be closed by the endRestartGroup below,
        // with the body composed between them.
        val c = composer.startRestartGroup(-1416226104)
        c.lowered {
            // Null when no dispatcher owner is provided, and then the back tap does nothing.
            val back = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
            // The colour's packed ULong bits, passed as a Long because Header takes the tint in
            // that form.
            val tint = MaterialTheme.colorScheme.onSurface.value.toLong()
            // The body lambda receives the Scaffold's inner padding and closes over every
            // argument, so it reflects the state and callbacks of this call.
            val body = AuthSettingsListContent(changed, authType, onBiometricClick, onPinClick, onPatternClick, onChangePinClick,
                onChangePatternClick, onSecureLoginChanged, onPushApprovalChanged, secureLoginEnabled, pushApprovalEnabled)
            // Header(...) returns a composable, which is then invoked with the current composer.
            Scaffold(topBar = {
                TopAppBar(title = { AuthConstants.authFlag(currentComposer, 0) },
                    navigationIcon = { Header({ back?.onBackPressed() }, tint, 0, 1)(currentComposer, 0) })
            }) { padding -> body(padding, currentComposer, 0) }
        }
        // endRestartGroup returns null when no restart is needed; otherwise
        // AuthTypeSelectorContent, holding the same arguments, becomes the scope that reruns the
        // screen.
        c.endRestartGroup()?.updateScope(
            AuthTypeSelectorContent(changed, authType, onBiometricClick, onPinClick, onPatternClick, onChangePinClick,
                onChangePatternClick, onSecureLoginChanged, onPushApprovalChanged, secureLoginEnabled, pushApprovalEnabled)
        )
    }

    @JvmStatic
    fun SettingSection(title: String, content: (Composer, Int) -> Any?, composer: Composer, changed: Int) {
        // Same group pattern as the screen, under its own key.
        val c = composer.startRestartGroup(-1944528290)
        c.lowered {
            SectionTitle(title)
            // The section's items follow directly under its title.
            content(currentComposer, 1)
        }
        // On restart the section runs again with the same title and content.
        c.endRestartGroup()?.updateScope(TitledSectionContent(title, content as z0.c_2, changed, 0))
    }

    @JvmStatic
    fun SwitchSettingItem(title: String, description: String, checked: Boolean, onChange: (Boolean) -> Unit, composer: Composer, changed: Int) =
        composer.lowered {
            Column {
                SwitchRow(title, checked, onChange)
                // The description goes under the switch row in 12sp text.
                Text(description, fontSize = 12.sp)
            }
        }

    @JvmStatic
    fun RadioOptionItem(label: String, selected: Boolean, onClick: () -> Unit, enabled: Boolean, composer: Composer, changed: Int) {
        val c = composer.startRestartGroup(1393017547)
        // The label, selection and click handler are passed to RadioRow.
        c.lowered { RadioRow(label, selected, onClick) }
        // The scope reruns the item with the same arguments, enabled included.
        c.endRestartGroup()?.updateScope(AuthSettingsContentLambda(label, selected, onClick, enabled, changed))
    }

    @JvmStatic
    fun verticalScroll(modifier: Modifier, state: ScrollState): Modifier = modifier.verticalScroll(state)

    /**
     * The remembered state keeps the scroll position across recompositions and saved-state
     * restores.
     */
    @JvmStatic
    fun rememberScrollState(composer: Composer): ScrollState = composer.lowered { rememberScrollState() }
}
