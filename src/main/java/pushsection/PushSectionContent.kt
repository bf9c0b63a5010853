/** `PushSectionContent`: the push section of the push settings: the section row of [FidoSectionContent] turning OTP push on, enabled when push is. */
package pushsection

import com.alnolia.anyauth.android.R
import fidosection.FidoSectionContent

fun PushSectionContent(
    pushChecked: Boolean,
    pushEnabled: Boolean,
    onPushClick: () -> Unit,
    onValueChange: (String, String) -> Unit,
    changed: Int,
) = FidoSectionContent(
    R.string.push_setting_otp_item, R.string.push_setting_otp_description,
    pushChecked, pushEnabled, onPushClick, onValueChange, changed,
)
