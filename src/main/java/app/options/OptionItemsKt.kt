/** The option list of the settings sheets (PIN reset, pattern change): its container and its rows, called with a composer. */
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package app.options

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import app.screens.ClickRow
import compose.core.lowered

object OptionItemsKt {
    @JvmStatic
    fun OptionsContainer(modifier: Modifier, content: Function2<*, *, *>, composer: Composer, changed: Int) = composer.lowered {
        Column(modifier) { (content as (Composer, Int) -> Unit)(currentComposer, 0) }
    }

    @JvmStatic
    fun OptionItem(label: String, onClick: Function0<*>, composer: Composer, changed: Int) = composer.lowered {
        ClickRow(label) { onClick.invoke() }
    }
}
