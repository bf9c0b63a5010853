/** `DialogHost.show`: Compose's `Dialog(onDismissRequest, properties, content)` for lowered callers. */
package dialogs

import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.window.Dialog
import compose.core.lowered
import windowprops.DialogProps

object DialogHost {
    /**
     * A null onDismissRequest becomes a callback that does nothing. The content is called with
     * changed = 0 inside the window Dialog creates.
     */
    @JvmStatic fun show(onDismissRequest: (() -> Any?)?, properties: DialogProps, content: (Composer, Int) -> Any?, composer: Composer, changed: Int) =
        composer.lowered { Dialog({ onDismissRequest?.invoke() }, properties.properties) { content(currentComposer, 0) } }
}
