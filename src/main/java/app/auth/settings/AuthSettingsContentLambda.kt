/*
 * Draws one of three parts of the auth settings screen, chosen by which constructor built the
 * object: a radio option row, the security section with two switches, or the push-reset action
 * item whose click opens a confirmation dialog. Each constructor stores its arguments into the
 * same six fields and fixes variant. invoke switches on variant and casts first and second back to
 * the types that constructor received. AuthSettingsListContent builds the variant 1 instance for
 * its security section.
 */
package app.auth.settings

import app.ui.lambdas.a0_2
import androidx.compose.runtime.*
import androidx.compose.runtime.w_2
import com.alnolia.anyauth.android.R
import components.SettingComponents
import push.PushResetDialogAction
import ui.AuthSettingComposables

/**
 * first and second are typed Any because their meaning depends on variant. In variant 0 they hold
 * a String and a () -> Unit, in variant 1 two (Boolean) -> Unit, and in variant 2 a (String,
 * String) -> Unit and a () -> Unit. The unchecked casts in invoke hold only while variant matches
 * the constructor that set it; otherwise a ClassCastException is thrown.
 */
class AuthSettingsContentLambda : (p_2, Int) -> Unit {
    val variant: Int
    val first: Any
    val firstEnabled: Boolean
    val second: Any
    val secondEnabled: Boolean
    val changedFlags: Int

    // Recomposition of a single auth type option
    constructor(
        title: String,
        selected: Boolean,
        onClick: () -> Unit,
        enabled: Boolean,
        changedFlags: Int
    ) {
        // Variant 0 keeps selected in firstEnabled and enabled in secondEnabled, and invoke passes
        // them to RadioOptionItem in that same order.
        this.variant = 0
        this.first = title
        this.firstEnabled = selected
        this.second = onClick
        this.secondEnabled = enabled
        this.changedFlags = changedFlags
    }

    // Security settings section: secure login and push approval switches
    constructor(
        secureLoginEnabled: Boolean,
        onSecureLoginChanged: (Boolean) -> Unit,
        changedFlags: Int,
        pushApprovalEnabled: Boolean,
        onPushApprovalChanged: (Boolean) -> Unit
    ) {
        // All three constructors take five arguments, so this parameter order (Boolean, function,
        // Int, Boolean, function) is what selects this one over the other two.
        this.variant = 1
        this.firstEnabled = secureLoginEnabled
        this.first = onSecureLoginChanged
        this.changedFlags = changedFlags
        this.secondEnabled = pushApprovalEnabled
        this.second = onPushApprovalChanged
    }

    // Push reset item with its confirmation dialog
    constructor(
        firstEnabled: Boolean,
        secondEnabled: Boolean,
        onReset: () -> Unit,
        showDialog: (String, String) -> Unit,
        changedFlags: Int
    ) {
        // invoke only ORs firstEnabled and secondEnabled for this variant, so the reset item is
        // passed enabled = true when either flag is true.
        this.variant = 2
        this.firstEnabled = firstEnabled
        this.secondEnabled = secondEnabled
        this.second = onReset
        this.first = showDialog
        this.changedFlags = changedFlags
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: p_2, changed: Int) {
        when (variant) {
            0 -> {
                // Variant 0 ignores the changed argument. It passes the stored changedFlags, with
                // bit 0 set and run through w_2.C, as the item's flags.
                val updatedFlags = w_2.C(changedFlags or 1)
                AuthSettingComposables.RadioOptionItem(
                    first as String,
                    firstEnabled,
                    second as () -> Unit,
                    secondEnabled,
                    composer,
                    updatedFlags
                )
            }
            1 -> {
                // When changed masked with 0xb equals 2 and composer.x() returns true, only
                // composer.N() runs and neither switch is emitted. For example, changed = 2 can
                // take this branch, while changed = 0 or 3 always emits.
                if ((changed and 0xb) == 2 && composer.x()) {
                    composer.N()
                } else {
                    // The 20f given to a0.m_2.g builds the arrangement that goes into the measure
                    // policy below.
                    val arrangement = a0.m_2.g(20f)
                    val measurePolicy = a0_2.a(arrangement, e1.c_2.l, composer, 6)
                    val compoundKeyHash = composer.P
                    val localMap = composer.m()
                    val modifier = e1.a_2.d(composer, e1.m_2.a)
                    val factory = d2.i_2.b
                    // Column layout node: create or reuse, then apply policy, locals and modifier
                    composer.X()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.h0()
                    }
                    w_2.z(composer, measurePolicy, d2.i_2.e)
                    w_2.z(composer, localMap, d2.i_2.d)
                    val setCompositeKeyHash = d2.i_2.f
                    if (composer.O || composer.H() != compoundKeyHash) {
                        org.spongycastle.asn1.pkcs.a_2.t(compoundKeyHash, composer, compoundKeyHash, setCompositeKeyHash)
                    }
                    w_2.z(composer, modifier, d2.i_2.c)
                    val secureLoginTitle = v1.c_2.a0(R.string.secure_login_title, composer)
                    val secureLoginDescription = v1.c_2.a0(R.string.secure_login_description, composer)
                    // Both switches take their flags from changedFlags. The first keeps bits 7–9
                    // (mask 0x380) and moves bits 28–30 down to 10–12 via shr 18. The second moves
                    // bits 4–6 up to 7–9 via shl 3 and bits 25–27 down to 10–12 via shr 15.
                    // Example: changedFlags = 0x70 gives the first switch 0 and the second 0x380.
                    val flags = changedFlags
                    AuthSettingComposables.SwitchSettingItem(
                        secureLoginTitle,
                        secureLoginDescription,
                        firstEnabled,
                        first as (Boolean) -> Unit,
                        composer,
                        (flags and 0x380) or ((flags shr 18) and 0x1c00)
                    )
                    val pushApprovalTitle = v1.c_2.a0(R.string.push_auth_approval_title, composer)
                    val pushApprovalDescription = v1.c_2.a0(R.string.push_auth_approval_description, composer)
                    AuthSettingComposables.SwitchSettingItem(
                        pushApprovalTitle,
                        pushApprovalDescription,
                        secondEnabled,
                        second as (Boolean) -> Unit,
                        composer,
                        ((flags shl 3) and 0x380) or ((flags shr 15) and 0x1c00)
                    )
                    // Runs only after both switches, so they are emitted between composer.X()
                    // above and this call.
                    composer.p(true)
                }
            }
            else -> {
                // Same skip test as variant 1, applied to the changed argument rather than the
                // stored flags.
                if ((changed and 0xb) == 2 && composer.x()) {
                    composer.N()
                } else {
                    val title = v1.c_2.a0(R.string.push_setting_push_reset_title, composer)
                    val message = v1.c_2.a0(R.string.push_setting_push_reset_dialog_message, composer)
                    val enabled = firstEnabled || secondEnabled
                    val showDialog = first as (String, String) -> Unit
                    // A new PushResetDialogAction is built only when one of the three composer.g
                    // checks returns true or composer.H() returns k_2.a; otherwise the object H()
                    // returned is reused as the click handler. Booleans combined with `or` do not
                    // short-circuit, so all three g calls run every time.
                    val invalid = composer.g(showDialog) or composer.g(title) or composer.g(message)
                    var remembered = composer.H()
                    if (invalid || remembered === androidx.compose.runtime.k_2.a) {
                        // The action holds showDialog together with the same title and message
                        // strings the item shows, and it is handed to composer.e0.
                        remembered = PushResetDialogAction(showDialog, title, message, 1)
                        composer.e0(remembered)
                    }
                    val onClick = remembered as () -> Unit
                    // Moves changedFlags bits 16–18 into bits 10–12 and always sets 0x30. For
                    // example, changedFlags = 0x70000 yields 0x1C30.
                    val flags = ((changedFlags shr 6) and 0x1c00) or 0x30
                    SettingComponents.ActionSettingItem(
                        title,
                        true,
                        enabled,
                        second as () -> Unit,
                        onClick,
                        false,
                        composer,
                        flags,
                        32
                    )
                }
            }
        }
    }
}
