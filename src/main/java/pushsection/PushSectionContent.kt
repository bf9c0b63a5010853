/** `PushSectionContent`: the push section of the push settings: one row turning OTP push on, enabled when push is. */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package pushsection

import androidx.compose.runtime.Composer
import androidx.compose.ui.platform.LocalContext
import app.pushsetting.components.PushSettingComponents
import app.pushsetting.ui.DelegatingLambda
import com.alnolia.anyauth.android.R

class PushSectionContent(
    private val pushChecked: Boolean,
    private val pushEnabled: Boolean,
    private val onPushClick: () -> Unit,
    private val onValueChange: (String, String) -> Unit,
    private val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) {
        val context = composer.consume(LocalContext)
        val title = context.getString(R.string.push_setting_otp_item)
        val onInfo = DelegatingLambda(onValueChange, title, context.getString(R.string.push_setting_otp_description), 0)
        PushSettingComponents.renderSettingItem(title, pushChecked, pushEnabled, onPushClick, onInfo, true, composer, 0, 0)
    }
}
