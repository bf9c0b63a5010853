/** `SectionContentLambda`: a settings section's content lambda; variant 10 is the authentication settings' PIN and pattern reset entries. */
package sections

import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.res.stringResource
import com.alnolia.anyauth.android.R
import components.SettingComponents
import compose.core.lowered

/**
 * Here first is the PIN-reset action and second is the pattern-reset action. The section always
 * draws them in that order, with PIN above pattern.
 */
class SectionContentLambda(
    private val first: () -> Unit,
    private val changed: Int,
    private val second: () -> Unit,
    private val variant: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = composer.lowered {
        // Each label is read from string resources during composition. Tapping this entry runs
        // first; tapping the next one runs second.
        SettingComponents.ActionSettingItem(stringResource(R.string.auth_setting_pin_reset), true, true, first, null, false, currentComposer, 0, 0)
        SettingComponents.ActionSettingItem(stringResource(R.string.auth_setting_pattern_reset), true, true, second, null, false, currentComposer, 0, 0)
    }
}
