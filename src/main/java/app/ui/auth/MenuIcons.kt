/*
 * Draws one of two menu icons chosen by kind, OTP for 0 and settings otherwise. It picks the
 * enabled drawable when current is that icon's MenuItem.
 */
package app.ui.auth

import androidx.compose.runtime.*
import androidx.compose.runtime.p_2
import app.ui.compose.ComposeUiUtils
import com.alnolia.anyauth.android.R
import kotlin.jvm.internal.Lambda

class MenuIcons(val current: MenuItem, val kind: Int) : Lambda<Unit>(2), (p_2, Int) -> Unit {
    override fun invoke(composer: p_2, dirty: Int) {
        when (kind) {
            0 -> {
                // Both branches call composer.N() and draw nothing when the changed bits masked
                // with 11 equal 2 and composer.x() is true.
                if ((dirty and 11) == 2 && composer.x()) {
                    composer.N()
                } else {
                    val target = MenuItem.OTP
                    val resId =
                        if (this.current == target) R.drawable.ic_otp_enable else R.drawable.ic_otp
                    // The OTP icon uses the literal "OTP" as its second argument, with flags 56.
                    p0.s0_2.a(
                        uf.a_2.Y(resId, composer, 0),
                        "OTP",
                        null,
                        0L,
                        composer,
                        56,
                        12
                    )
                }
            }

            else -> {
                if ((dirty and 11) == 2 && composer.x()) {
                    composer.N()
                } else {
                    val target = MenuItem.SETTINGS
                    val resId = if (this.current == target) {
                        R.drawable.ic_setting_enable
                    } else {
                        R.drawable.ic_setting
                    }
                    // The settings icon takes its second argument from the settings content
                    // description string and passes flags 8 instead of 56.
                    p0.s0_2.a(
                        uf.a_2.Y(resId, composer, 0), ComposeUiUtils.stringResource(R.string.content_description_settings, composer), null, 0L, composer, 8, 12
                    )
                }
            }
        }
    }
}
