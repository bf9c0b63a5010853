/** `SettingComponents`: a settings entry that runs an action, and a titled group of entries; as lowered code calls them. */
@file:Suppress("UNUSED_PARAMETER")

package components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import app.screens.ClickRow
import app.screens.SectionTitle
import compose.core.lowered

object SettingComponents {
    /**
     * A click on the entry, when [enabled], runs [onClick] (the push reset passes its confirmation
     * dialog here) or, without one, [action]; the arrow and badge slots show nothing here.
     */
    @JvmStatic
    fun ActionSettingItem(title: String, showArrow: Boolean, enabled: Boolean, action: (() -> Unit)?, onClick: (() -> Unit)?, badge: Boolean,
                          composer: Composer, changed: Int, defaults: Int) = composer.lowered {
        val click = onClick ?: action
        ClickRow(title, onClick = if (enabled && click != null) click else null)
    }

    @JvmStatic
    fun SettingGroup(title: String, content: (Composer, Int) -> Any?, composer: Composer, changed: Int) = composer.lowered {
        SectionTitle(title)
        content(currentComposer, 1)
    }
}
