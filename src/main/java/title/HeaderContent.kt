/** `HeaderContent`: a screen's header, its title over a description, with its lowered entry point. */
package title

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import compose.core.lowered

object HeaderContent {
    /** [title] in large bold type over [description] (bit 2 of [defaults]: no modifier). */
    @JvmStatic
    fun titledContent(title: String, description: String, modifier: Modifier?, composer: Composer, changed: Int, defaults: Int) =
        composer.lowered {
            Column(if (defaults and 4 != 0) Modifier else modifier ?: Modifier) {
                Text(title, fontSize = 22.sp, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.onBackground)
                Spacer(Modifier.height(8.dp))
                Text(description, fontSize = 15.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
}
