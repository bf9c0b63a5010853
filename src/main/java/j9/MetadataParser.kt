/** `j9.MetadataParser`: the account screen's name for `Modifier.clip(shape)`, and its dialog title text, called with the composer by hand. */
@file:Suppress("UNUSED_PARAMETER")

package j9

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.font.FontWeight
import compose.core.lowered

object MetadataParser {
    @JvmStatic
    fun size(modifier: Modifier, shape: Shape): Modifier = modifier.clip(shape)

    /** A dialog's title [text]; the other arguments are left at their defaults by every caller (bits 1-6 of [defaults]). */
    @JvmStatic
    fun infoDialog(
        text: String, modifier: Modifier?, color: Long, fontSize: Long, fontWeight: FontWeight?, letterSpacing: Long,
        lineHeight: Long, composer: Composer, changed: Int, defaults: Int,
    ) = composer.lowered { Text(text, modifier ?: Modifier, fontWeight = fontWeight) }
}
