/**
 * `p0.m4_2`, R8's name for material3's TextKt, called by lowered code with its composer: `a` is `ProvideTextStyle`,
 * `b` is `Text(String, ...)`, `c` is `Text(AnnotatedString, ...)`. Colours and sizes come packed; bit i of
 * `defaults` leaves parameter i at its default.
 */
@file:Suppress("ClassName", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "UNUSED_PARAMETER")

package p0

import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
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
 * Serves three material3 text entry points for code that passes its composer and masks as plain
 * arguments. a wraps a content function in ProvideTextStyle. b and c draw Text for a String or an
 * AnnotatedString, reading defaults the same way: a set bit i resets parameter i. Both unpack
 * colours with Color(Long.toULong()) and sizes with TextUnit(Long), fill nulls with library
 * defaults, and differ only in c also forwarding inline content.
 */
object m4_2 {
    @JvmStatic
    fun a(style: TextStyle, content: Function2<*, *, *>, composer: Composer, changed: Int) = composer.lowered {
        // content is invoked with currentComposer and a changed value of 0 inside
        // ProvideTextStyle's lambda, so it composes under the provided style.
        ProvideTextStyle(style) { (content as (Composer, Int) -> Unit)(currentComposer, 0) }
    }

    /**
     * For example, defaults (1 shl 13) or (1 shl 14) yields maxLines Int.MAX_VALUE and minLines 1,
     * whatever counts were passed.
     */
    @JvmStatic
    fun b(
        text: String, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: FontStyle?, fontWeight: FontWeight?,
        fontFamily: FontFamily?, letterSpacing: Long, textDecoration: TextDecoration?, textAlign: TextAlign?,
        lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, onTextLayout: Function1<*, *>?,
        style: TextStyle?, composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = composer.lowered {
        // d(i) is true when bit i is set; for example, defaults 8 (1 shl 3) sends only fontSize
        // back to TextUnit.Unspecified.
        val d = { i: Int -> defaults and (1 shl i) != 0 }
        // A clear bit 11 passes the overflow int straight to TextOverflow's constructor. A null
        // onTextLayout becomes a no-op lambda and a null modifier becomes Modifier. fontStyle,
        // fontWeight, fontFamily, textDecoration and textAlign go through without a mask check.
        Text(
            text, modifier ?: Modifier, if (d(2)) Color.Unspecified else Color(color.toULong()),
            if (d(3)) TextUnit.Unspecified else TextUnit(fontSize), fontStyle, fontWeight, fontFamily,
            if (d(7)) TextUnit.Unspecified else TextUnit(letterSpacing), textDecoration, textAlign,
            if (d(10)) TextUnit.Unspecified else TextUnit(lineHeight), if (d(11)) TextOverflow.Clip else TextOverflow(overflow),
            if (d(12)) true else softWrap, if (d(13)) Int.MAX_VALUE else maxLines, if (d(14)) 1 else minLines,
            (onTextLayout ?: { _: TextLayoutResult -> }) as (TextLayoutResult) -> Unit, style ?: LocalTextStyle.current,
        )
    }

    @JvmStatic
    fun c(
        text: AnnotatedString, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: FontStyle?,
        fontWeight: FontWeight?, fontFamily: FontFamily?, letterSpacing: Long, textDecoration: TextDecoration?,
        textAlign: TextAlign?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int,
        inlineContent: Map<*, *>?, onTextLayout: Function1<*, *>?, style: TextStyle?, composer: Composer, changed: Int,
        changed1: Int, defaults: Int,
    ) = composer.lowered {
        val d = { i: Int -> defaults and (1 shl i) != 0 }
        // Uses the same mapping as b, except that a null inlineContent becomes an empty map, which
        // is cast to String keys and InlineTextContent values.
        Text(
            text, modifier ?: Modifier, if (d(2)) Color.Unspecified else Color(color.toULong()),
            if (d(3)) TextUnit.Unspecified else TextUnit(fontSize), fontStyle, fontWeight, fontFamily,
            if (d(7)) TextUnit.Unspecified else TextUnit(letterSpacing), textDecoration, textAlign,
            if (d(10)) TextUnit.Unspecified else TextUnit(lineHeight), if (d(11)) TextOverflow.Clip else TextOverflow(overflow),
            if (d(12)) true else softWrap, if (d(13)) Int.MAX_VALUE else maxLines, if (d(14)) 1 else minLines,
            (inlineContent ?: emptyMap<String, InlineTextContent>()) as Map<String, InlineTextContent>,
            (onTextLayout ?: { _: TextLayoutResult -> }) as (TextLayoutResult) -> Unit, style ?: LocalTextStyle.current,
        )
    }
}
