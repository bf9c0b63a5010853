/** `ModifierDecorator.decorate`: a dialog button's modifier, the full width of the dialog. */
package modifier

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier

object ModifierDecorator {
    @JvmStatic
    fun decorate(modifier: Modifier): Modifier = modifier.fillMaxWidth()
}
