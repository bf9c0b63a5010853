/** `SectionComponents.sectionContent`: an input section (a text field with a hint and a leading icon), as lowered code calls it. */
package sections

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.ui.auth.IconSection
import compose.core.isDefault
import compose.core.lowered

object SectionComponents {
    /**
     * The field shows [value] and hands each edit of at most [maxLength] characters (any, when 0) to [onValueChange];
     * [hint] shows while it is empty, [iconRes] before it. Bits 0 and 5 of [defaults] leave out the modifier and the icon.
     */
    @JvmStatic
    fun sectionContent(
        modifier: Modifier, value: String, onValueChange: (String) -> Unit, maxLength: Int, hint: String, iconRes: Int,
        composer: Composer, changed: Int, defaults: Int,
    ) {
        val c = composer.startRestartGroup(-1524160327)
        c.lowered {
            OutlinedTextField(
                value, { if (maxLength <= 0 || it.length <= maxLength) onValueChange(it) },
                (if (defaults.isDefault(0)) Modifier else modifier).fillMaxWidth(),
                placeholder = { Text(hint) },
                leadingIcon = if (defaults.isDefault(5) || iconRes == 0) null else ({ Icon(painterResource(iconRes), null) }),
                singleLine = true,
            )
        }
        c.endRestartGroup()?.updateScope(IconSection(modifier, value, onValueChange, maxLength, hint, iconRes, changed, defaults))
    }
}
