/** `FidoSectionContent`: the FIDO section of the push settings: one row turning FIDO push sign-in on. */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package fidosection

import androidx.compose.runtime.Composer
import androidx.compose.ui.platform.LocalContext
import app.pushsetting.components.PushSettingComponents
import app.pushsetting.ui.DelegatingLambda
import com.alnolia.anyauth.android.R

class FidoSectionContent(
    private val fidoChecked: Boolean,
    private val onFidoClick: () -> Unit,
    private val onValueChange: (String, String) -> Unit,
    private val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) {
        val context = composer.consume(LocalContext)
        val title = context.getString(R.string.push_setting_fido_item)
        val onInfo = DelegatingLambda(onValueChange, title, context.getString(R.string.push_setting_fido_description), 0)
        PushSettingComponents.renderSettingItem(title, fidoChecked, true, onFidoClick, onInfo, true, composer, 0, 0)
    }
}
