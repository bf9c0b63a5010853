/** `PinTopBar.content`: the PIN screens' top bar: an empty strip (the keypad's own key deletes, system back leaves). */
package pinui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import compose.core.lowered

object PinTopBar {
    @JvmField val content: (Composer, Int) -> Unit = { composer, _ -> composer.lowered { Spacer(Modifier.fillMaxWidth().height(24.dp)) } }
}
