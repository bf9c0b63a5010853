/** `MetadataParser.renderText`: material3's [Text] with the packed colour and sizes of lowered code (the defaults mask marks those left unspecified). */
@file:Suppress("UNCHECKED_CAST")

package app.ui.common

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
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
}
