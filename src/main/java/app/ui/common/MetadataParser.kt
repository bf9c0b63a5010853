/** `MetadataParser`: material3's [Text] with the packed colour and sizes of lowered code (the defaults mask, or a 0L, marks those left unspecified): any text, the screen title, the permission dialog's action text. */
@file:Suppress("UNCHECKED_CAST")

package app.ui.common

import androidx.compose.foundation.clickable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.TextUnit
import com.alnolia.anyauth.android.R
import compose.core.lowered
import compose.core.isDefault
import compose.core.textUnitOf

object MetadataParser {
    /** `(text, modifier, color, fontSize, fontWeight, letterSpacing, lineHeight)`; the defaults mask is the last int. */
    @JvmStatic
    fun renderText(
        text: String, modifier: Modifier?, color: Long, fontSize: Long, fontWeight: FontWeight?, letterSpacing: Long,
        lineHeight: Long, composer: Composer, changed: Int, defaults: Int,
    ) {
        val body: @Composable () -> Unit = {
            Text(
                text, if (defaults.isDefault(1)) Modifier else modifier ?: Modifier,
                color = if (defaults.isDefault(2)) Color.Unspecified else Color(color.toULong()),
                fontSize = if (defaults.isDefault(3)) TextUnit.Unspecified else textUnitOf(fontSize),
                fontWeight = if (defaults.isDefault(4)) null else fontWeight,
                letterSpacing = if (defaults.isDefault(5)) TextUnit.Unspecified else textUnitOf(letterSpacing),
                lineHeight = if (defaults.isDefault(6)) TextUnit.Unspecified else textUnitOf(lineHeight),
            )
        }
        (body as (Composer, Int) -> Unit)(composer, 1)
    }

    /** A screen's title: [text] in the theme's text colour unless [color] is given. */
    @JvmStatic
    fun showText(text: String, color: Long, fontSize: Long, fontWeight: FontWeight?, lineHeight: Long, composer: Composer, changed: Int) =
        composer.lowered {
            Text(
                text, color = if (color == 0L) MaterialTheme.colorScheme.onBackground else Color(color.toULong()),
                fontSize = textUnitOf(fontSize), fontWeight = fontWeight, lineHeight = textUnitOf(lineHeight),
            )
        }

    /** The notification-permission dialog's title, a tap on which runs [action] (as its confirm button does). */
    @JvmStatic
    fun renderActionText(
        action: () -> Unit, modifier: Modifier?, letterSpacing: Long, fontSize: Long, fontWeight: FontWeight?, color: Long,
        composer: Composer, changed: Int,
    ) = composer.lowered {
        Text(
            stringResource(R.string.permission_dialog_title), (modifier ?: Modifier).clickable(onClick = action),
            color = Color(color.toULong()), fontSize = textUnitOf(fontSize), fontWeight = fontWeight,
            letterSpacing = textUnitOf(letterSpacing),
        )
    }
}
