/** `q0_2`: R8's merged restart block; variant 5 restarts the dialog host `a_2.a`, variant 6 is the authentication settings' preferred-method options. */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.foundation.lazy.layout

import androidx.appcompat.app.a_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import composeblock.ComposableBlock
import androidx.compose.ui.Alignment
import auth.AuthType
import compose.core.lowered
import ui.AuthSettingComposables
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.res.stringResource
import com.alnolia.anyauth.android.R
import dialogstate.DialogSpec

/**
 * The four untyped slots are read by variant: for 6 they are the auth type and three click
 * handlers, otherwise a () -> Unit, DialogSpec, Alignment and ComposableBlock for a_2.a.
 */
class q0_2(
    private val first: Any?, private val second: Any?, private val third: Any?, private val fourth: Any?,
    private val changed: Int, private val variant: Int
) : (Composer, Int) -> Unit {
    /** The preferred-method options of [authType] (biometric, PIN, pattern clicks). */
    constructor(authType: AuthType, onBiometricClick: () -> Unit, changed: Int, onPinClick: () -> Unit, onPatternClick: () -> Unit) :
        this(authType, onBiometricClick, onPinClick, onPatternClick, changed, 6)

    /**
     * The incoming changed argument is unused; variant 6 draws inline, and any other variant
     * restarts a_2.a with the stored flags.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, ignored: Int) = when (variant) {
        // Draws three RadioOptionItem rows in a fixed order (biometric, PIN, pattern), each passed
        // true and changed 0.
        6 -> composer.lowered {
            // At most one row is selected; an auth type outside these three leaves all unselected.
            val authType = first as AuthType
            // Example: with AUTH_TYPE_PIN only the second row is marked, yet tapping this first
            // row still calls the handler in second.
            AuthSettingComposables.RadioOptionItem(stringResource(R.string.auth_type_biometric), authType == AuthType.AUTH_TYPE_BIOMETRIC,
                second as () -> Unit, true, currentComposer, 0)
            AuthSettingComposables.RadioOptionItem(stringResource(R.string.auth_type_pin), authType == AuthType.AUTH_TYPE_PIN,
                third as () -> Unit, true, currentComposer, 0)
            // The pattern row takes its handler from fourth, matching the constructor's
            // onPatternClick slot.
            AuthSettingComposables.RadioOptionItem(stringResource(R.string.auth_type_pattern), authType == AuthType.AUTH_TYPE_PATTERN,
                fourth as () -> Unit, true, currentComposer, 0)
        }
        else -> a_2.a(
            first as () -> Unit, second as DialogSpec, third as Alignment, fourth as ComposableBlock, composer, updateChangedFlags(changed or 1)
        )
    }
}
