/** `TopBar.TitleText`: a screen's title text in the top bar, as lowered code calls it (colours and sizes default). */
@file:Suppress("UNUSED_PARAMETER")

package topbar

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import compose.core.lowered

object TopBar {
    @JvmStatic
    fun TitleText(text: String, modifier: Modifier?, color: Long, fontSize: Long, fontWeight: Any?, letterSpacing: Long, lineHeight: Long,
                  composer: Composer, changed: Int, defaults: Int) = composer.lowered {
        Text(text, modifier ?: Modifier, fontSize = 20.sp, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.onBackground)
    }
}
