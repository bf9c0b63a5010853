/** `MenuComposables`: the bottom navigation's fixed labels and the QR tab's icon, as lowered lambdas. */
package app.ui.auth

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.alnolia.anyauth.android.R
import compose.core.lowered

/**
 * Each field is a (Composer, Int) lambda that ignores its Int and draws a single Text or Icon
 * inside composer.lowered, so Java callers can hand the composer in directly.
 */
object MenuComposables {
    @JvmField val otpLabel: (Composer, Int) -> Unit = { composer, _ -> composer.lowered { Text(stringResource(R.string.menu_tab_otp)) } }
    @JvmField val qrLabel: (Composer, Int) -> Unit = { composer, _ -> composer.lowered { Text(stringResource(R.string.menu_tab_qr)) } }
    /**
     * The settings tab's label reuses the settings content-description string rather than a
     * menu_tab string.
     */
    @JvmField val settingsLabel: (Composer, Int) -> Unit = { composer, _ -> composer.lowered { Text(stringResource(R.string.content_description_settings)) } }
    /**
     * The icon's content description is the QR tab's label string, so accessibility services read
     * the same words as the tab text.
     */
    @JvmField val qrIcon: (Composer, Int) -> Unit = { composer, _ ->
        composer.lowered { Icon(painterResource(R.drawable.ic_qr), stringResource(R.string.menu_tab_qr)) }
    }
}
