/*
 * Draws the body of the auth settings screen from stored state and callbacks. The body is a
 * vertically scrolling column with three titled sections: preferred auth method, auth management
 * and security settings. The sections are separated by 30f spacers and 11f dividers in the theme's
 * separator color. Each section's content is its own lambda object (q0_2, SectionContentLambda,
 * AuthSettingsContentLambda variant 1) wrapped by z0.d_2.b, and changedFlags is passed to each
 * unchanged.
 */
package app.auth.settings

import app.ui.lambdas.a0_2
import app.ui.lambdas.x0_2
import androidx.compose.foundation.lazy.layout.q0_2
import androidx.compose.runtime.*
import androidx.compose.runtime.w_2
import auth.AuthType
import com.alnolia.anyauth.android.R
import sections.SectionContentLambda
import app.theme.colors.AppTheme
import ui.AuthSettingComposables

/**
 * Takes the same eleven constructor fields as AuthTypeSelectorContent; the padding values arrive
 * only through invoke.
 */
class AuthSettingsListContent(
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
) : (x0_2, p_2, Int) -> Unit {

    override fun invoke(paddingValues: x0_2, composer: p_2, changed: Int) {
        // When changed has none of bits 1–3 set (mask 0xe), 4 is added if
        // composer.g(paddingValues) returns true, otherwise 2. A caller that already set any of
        // those bits keeps its value.
        val dirty = if ((changed and 0xe) == 0) {
            changed or (if (composer.g(paddingValues)) 4 else 2)
        } else {
            changed
        }

        // Mask 0x5b keeps bits 0, 1, 3, 4 and 6, so the test matches only when bits 1 and 4 are
        // set and 0, 3 and 6 are clear. Example: changed = 16 with g false gives dirty = 18, which
        // matches, so composer.x() decides. changed = 0 with g true gives dirty = 4, which never
        // matches.
        if ((dirty and 0x5b) == 18 && composer.x()) {
            composer.N()
        } else {
            val base = e1.m_2.a
            // Fill the max size with a scrollable column
            val modifier = AuthSettingComposables.verticalScroll(
                androidx.compose.foundation.layout.a_2.h(androidx.compose.foundation.layout.c_2.c, paddingValues),
                AuthSettingComposables.rememberScrollState(composer)
            )
            val measurePolicy = a0_2.a(a0.m_2.c, e1.c_2.l, composer, 0)
            val compoundKeyHash = composer.P
            val localMap = composer.m()
            val materialized = e1.a_2.d(composer, modifier)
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
            w_2.z(composer, materialized, d2.i_2.c)

            // Spacing for sections
            val sectionSpacing = 30f
            // Every section sits between 30f spacers built on base, and each divider sits between
            // two spacers, giving the sequence spacer, section, spacer, divider, spacer.
            a0.e_2.b(composer, androidx.compose.foundation.layout.c_2.c(base, sectionSpacing))
            val preferredTitle = v1.c_2.a0(R.string.preferred_auth_method, composer)
            // The first section's content receives authType, the biometric, PIN and pattern
            // callbacks, and changedFlags. All three SettingSection calls pass 48 as their flags.
            AuthSettingComposables.SettingSection(
                preferredTitle,
                z0.d_2.b(-277895032, composer, q0_2(authType, onBiometricClick, changedFlags, onPinClick, onPatternClick)),
                composer,
                48
            )
            a0.e_2.b(composer, androidx.compose.foundation.layout.c_2.c(base, sectionSpacing))

            // Divider between sections
            val fillWidth = androidx.compose.foundation.layout.c_2.a
            // Both dividers use fillWidth with 11f and the shape l1.d0_2.a.
            val dividerHeight = 11f
            val dividerModifier = androidx.compose.foundation.layout.c_2.c(fillWidth, dividerHeight)
            val dividerColor = AppTheme.colors(composer).separator
            val shape = l1.d0_2.a
            a0.t_2.a(androidx.compose.foundation.a_2.b(dividerModifier, dividerColor, shape), composer, 0)
            a0.e_2.b(composer, androidx.compose.foundation.layout.c_2.c(base, sectionSpacing))

            val managementTitle = v1.c_2.a0(R.string.auth_management, composer)
            // SectionContentLambda receives only the two change callbacks, changedFlags and the
            // constant 10.
            AuthSettingComposables.SettingSection(
                managementTitle,
                z0.d_2.b(-75150593, composer, SectionContentLambda(onChangePinClick, changedFlags, onChangePatternClick, 10)),
                composer,
                48
            )
            a0.e_2.b(composer, androidx.compose.foundation.layout.c_2.c(base, sectionSpacing))
            // The second divider matches the first but builds a fresh modifier and reads the
            // separator color again instead of reusing dividerModifier and dividerColor.
            a0.t_2.a(
                androidx.compose.foundation.a_2.b(
                    androidx.compose.foundation.layout.c_2.c(fillWidth, dividerHeight),
                    AppTheme.colors(composer).separator,
                    shape
                ),
                composer,
                0
            )
            a0.e_2.b(composer, androidx.compose.foundation.layout.c_2.c(base, sectionSpacing))

            val securityTitle = v1.c_2.a0(R.string.security_settings, composer)
            // This call, with Booleans first and fourth, matches the variant 1 constructor of
            // AuthSettingsContentLambda, which draws the secure-login and push-approval switches.
            AuthSettingComposables.SettingSection(
                securityTitle,
                z0.d_2.b(
                    -24465600,
                    composer,
                    AuthSettingsContentLambda(
                        secureLoginEnabled,
                        onSecureLoginChanged,
                        changedFlags,
                        pushApprovalEnabled,
                        onPushApprovalChanged
                    )
                ),
                composer,
                48
            )
            // Placed after the last section, so all sections, spacers and dividers are emitted
            // between composer.X() above and this call.
            composer.p(true)
        }
    }
}
