/** `FidoSectionContent`: one section of the push settings: a setting row with its switch and info button (FIDO push sign-in by default; the push section is the same row). */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package fidosection

import androidx.compose.runtime.Composer
import androidx.compose.ui.platform.LocalContext
import app.pushsetting.components.PushSettingComponents
import app.pushsetting.ui.DelegatingLambda
import com.alnolia.anyauth.android.R

class FidoSectionContent(
    private val titleRes: Int,
    private val descriptionRes: Int,
    private val checked: Boolean,
    private val enabled: Boolean,
    private val onClick: () -> Unit,
    private val onValueChange: (String, String) -> Unit,
    private val changed: Int,
) : (Composer, Int) -> Unit {
    /** The FIDO section: one row turning FIDO push sign-in on. */
    constructor(fidoChecked: Boolean, onFidoClick: () -> Unit, onValueChange: (String, String) -> Unit, changed: Int) :
        this(R.string.push_setting_fido_item, R.string.push_setting_fido_description, fidoChecked, true, onFidoClick, onValueChange, changed)

    override fun invoke(composer: Composer, flags: Int) {
        val context = composer.consume(LocalContext)
        val title = context.getString(titleRes)
        val onInfo = DelegatingLambda(onValueChange, title, context.getString(descriptionRes), 0)
        PushSettingComponents.renderSettingItem(title, checked, enabled, onClick, onInfo, true, composer, 0, 0)
    }
}
