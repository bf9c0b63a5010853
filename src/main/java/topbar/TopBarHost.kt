/** `TopBarHost.topBar`: the app's top bar: a back arrow and a title on a coloured strip. */
package topbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alnolia.anyauth.android.R
import compose.core.isDefault
import compose.core.lowered

/**
 * Composes a single full-width 56dp Row: the back button on the left, then the title beside it.
 */
object TopBarHost {
    /** Bits 3 and 4 of [defaults] leave the title's second colour and the modifier at their defaults. */
    @JvmStatic fun topBar(
        title: String, onBack: (() -> Any?)?, titleColor: Long, subtitleColor: Long, modifier: Modifier?, iconColor: Long,
        background: Long, composer: Composer, changed: Int, defaults: Int
    ) = composer.lowered {
        // Either the default flag or a null modifier falls back to the empty Modifier, so width,
        // height and background always go onto the chain that gets used; colours arrive as packed
        // Color bits in a Long, and toULong keeps those bits as they are.
        Row(
            (if (defaults.isDefault(4) || modifier == null) Modifier else modifier)
                .fillMaxWidth().height(56.dp).background(Color(background.toULong())),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null onBack leaves the button shown, but a tap does nothing.
            IconButton(onClick = { onBack?.invoke() }) {
                // The auto-mirrored arrow flips in right-to-left layouts; its description comes
                // from resources and its tint is iconColor.
                Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.content_description_back), tint = Color(iconColor.toULong()))
            }
            // The explicit colour, size and weight override what titleMedium sets, so the style
            // supplies only the remaining text attributes.
            Text(title, color = Color(titleColor.toULong()), fontSize = 18.sp, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        }
    }
}
