/** `TextHost.text`: material3's `Text(String, ...)` for lowered callers; units and colours come packed. */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package material

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import compose.core.isDefault
import compose.core.lowered
import textparams.TextAlignValue

/**
 * Forwards a text call that arrives with its composer, change masks and default mask as plain
 * arguments to material3's Text(String, ...), rebuilding each parameter first. Colours are
 * unpacked with Color(Long.toULong()), sizes with TextUnit(Long), and the overflow int with
 * TextOverflow's constructor. A parameter marked in defaults is replaced by the library default
 * whatever value was passed. textAlign is passed on through its align field.
 */
object TextHost {
    /** Bits 1-16 of [defaults] mark the parameters, in `Text`'s order, that keep their defaults. */
    @JvmStatic fun text(
        text: String, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: FontStyle?, fontWeight: FontWeight?,
        fontFamily: FontFamily?, letterSpacing: Long, textDecoration: TextDecoration?, textAlign: TextAlignValue?,
        lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int,
        onTextLayout: ((TextLayoutResult) -> Unit)?, style: TextStyle?, composer: Composer, changed: Int, changed1: Int, defaults: Int
    ) = composer.lowered {
        // A null modifier or a null style falls back to Modifier or LocalTextStyle.current even
        // when its bit is clear, and a null textAlign gives null. softWrap is true whenever bit 12
        // is marked. For example, if bit 13 is marked, maxLines becomes Int.MAX_VALUE whatever
        // count was passed.
        Text(
            text,
            if (defaults.isDefault(1) || modifier == null) Modifier else modifier,
            if (defaults.isDefault(2)) Color.Unspecified else Color(color.toULong()),
            if (defaults.isDefault(3)) TextUnit.Unspecified else TextUnit(fontSize),
            if (defaults.isDefault(4)) null else fontStyle,
            if (defaults.isDefault(5)) null else fontWeight,
            if (defaults.isDefault(6)) null else fontFamily,
            if (defaults.isDefault(7)) TextUnit.Unspecified else TextUnit(letterSpacing),
            if (defaults.isDefault(8)) null else textDecoration,
            if (defaults.isDefault(9) || textAlign == null) null else textAlign.align,
            if (defaults.isDefault(10)) TextUnit.Unspecified else TextUnit(lineHeight),
            if (defaults.isDefault(11)) TextOverflow.Clip else TextOverflow(overflow),
            defaults.isDefault(12) || softWrap,
            if (defaults.isDefault(13)) Int.MAX_VALUE else maxLines,
            if (defaults.isDefault(14)) 1 else minLines,
            if (defaults.isDefault(15)) null else onTextLayout,
            if (defaults.isDefault(16) || style == null) LocalTextStyle.current else style
        )
    }
}
