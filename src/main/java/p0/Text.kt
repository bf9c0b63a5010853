/** `p0.Text.Text`: material3's `Text`, called with the composer by hand; bits of [defaults] mark the arguments left at their defaults. */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNUSED_PARAMETER")

package p0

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
import compose.core.lowered

/**
 * Rebuilds material3's Text arguments from a call that passes the composer and masks itself. The
 * local given(bit) tests 1 shl bit and counts an argument as supplied only when that bit is clear.
 * Colours, letter spacing and line height arrive packed in Longs, while fontSize already arrives
 * as a TextUnit.
 */
object Text {
    /**
     * With defaults 0 every passed value is kept. With defaults 8192 (bit 13 alone), maxLines is
     * replaced by Int.MAX_VALUE and the rest stay as passed.
     */
    @JvmStatic
    fun Text(
        text: String, modifier: Modifier?, color: Long, fontSize: TextUnit, fontStyle: FontStyle?, fontWeight: FontWeight?,
        fontFamily: FontFamily?, letterSpacing: Long, textDecoration: TextDecoration?, textAlign: TextAlign?, lineHeight: Long,
        overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, onTextLayout: ((TextLayoutResult) -> Unit)?,
        style: TextStyle?, composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = composer.lowered {
        // Bit n of defaults is argument n: 1 modifier, 2 color, 3 fontSize, 7 letterSpacing, 10 lineHeight, 11 overflow, 12 softWrap, 13 maxLines, 14 minLines.
        fun given(bit: Int): Boolean = defaults and (1 shl bit) == 0
        // Overflow is mapped by value: 2 gives Ellipsis, 3 gives Visible, and any other value or a
        // marked bit 11 gives Clip. For example, overflow 2 with defaults 0 ends as Ellipsis.
        // fontStyle, fontWeight, fontFamily, textDecoration, textAlign and onTextLayout pass
        // through without a mask check, and a null style falls back to LocalTextStyle.current.
        androidx.compose.material3.Text(
            text,
            modifier ?: Modifier,
            color = if (given(2)) Color(color.toULong()) else Color.Unspecified,
            fontSize = if (given(3)) fontSize else TextUnit.Unspecified,
            fontStyle = fontStyle,
            fontWeight = fontWeight,
            fontFamily = fontFamily,
            letterSpacing = if (given(7)) TextUnit(letterSpacing) else TextUnit.Unspecified,
            textDecoration = textDecoration,
            textAlign = textAlign,
            lineHeight = if (given(10)) TextUnit(lineHeight) else TextUnit.Unspecified,
            overflow = if (given(11) && overflow == 2) TextOverflow.Ellipsis else if (given(11) && overflow == 3) TextOverflow.Visible else TextOverflow.Clip,
            softWrap = if (given(12)) softWrap else true,
            maxLines = if (given(13)) maxLines else Int.MAX_VALUE,
            minLines = if (given(14)) minLines else 1,
            onTextLayout = onTextLayout,
            style = style ?: androidx.compose.material3.LocalTextStyle.current,
        )
    }
}
