/*
 * Supplies two shared composable lambdas chosen by variant. topBarTitle draws the title text for
 * the auth methods management screen. preview draws the whole AuthSettingScreen with fixed state
 * and callbacks that do nothing. Both apply the same skip test to changed before drawing.
 */
package app.auth.settings

import androidx.compose.runtime.*
import auth.AuthType
import com.alnolia.anyauth.android.R
import topbar.TopBar
import ui.AuthSettingComposables

class AuthSettingsScreenLambda(val variant: Int) : (p_2, Int) -> Unit {

    override fun invoke(composer: p_2, changed: Int) {
        // Any variant other than 0 takes the else branch, so only 0 yields the title.
        when (variant) {
            0 -> {
                if ((changed and 0xb) == 2 && composer.x()) {
                    composer.N()
                } else {
                    TopBar.TitleText(
                        v1.c_2.a0(R.string.auth_methods_management, composer),
                        null,
                        0L,
                        0L,
                        null,
                        0L,
                        0L,
                        composer,
                        0,
                        126
                    )
                }
            }
            else -> {
                // This branch selects AUTH_TYPE_BIOMETRIC with secure login true and push approval
                // false, and passes the fixed flags 920350134.
                if ((changed and 0xb) == 2 && composer.x()) {
                    composer.N()
                } else {
                    // Screen with no-op callbacks
                    AuthSettingComposables.AuthSettingScreen(
                        AuthType.AUTH_TYPE_BIOMETRIC,
                        true,
                        false,
                        NoOpAction.onBiometricClick,
                        NoOpAction.onPinClick,
                        NoOpAction.onPatternClick,
                        NoOpAction.onChangePinClick,
                        NoOpAction.onChangePatternClick,
                        NoOpBooleanConsumer.onSecureLoginChanged,
                        NoOpBooleanConsumer.onPushApprovalChanged,
                        composer,
                        920350134
                    )
                }
            }
        }
    }

    /**
     * Both instances are created once with the companion and shared by every caller.
     */
    companion object {
        @JvmField
        val topBarTitle = AuthSettingsScreenLambda(0)

        @JvmField
        val preview = AuthSettingsScreenLambda(1)
    }
}
