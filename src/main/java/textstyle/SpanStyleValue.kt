/** `SpanStyleValue`: a span style with its fields by value; `toSpanStyle` gives Compose's [SpanStyle]. */
package textstyle

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextDecoration
import drawing.DrawStyles
import fonts.FontFamilyValue
import fonts.FontStyleValue
import fonts.FontSynthesisValue
import fonts.FontWeightValue
import graphics.ShadowValue
import locales.LocaleSet
import textparams.BaselineShiftValue
import textparams.DecorationValue
import textparams.ForegroundStyle
import textparams.GeometricTransform

/**
 * The primary constructor keeps each field as given. The defaults constructor reads only bits 0x1,
 * 0x2, 0x80 and 0x800: it sets colour and background to 16L and font size and letter spacing to
 * 0L, passes the other arguments through and always sets drawStyle to null. For example,
 * FullTextStyle.DEFAULT passes 0xffff, which gives foreground and background 16L and size and
 * spacing 0L. In toSpanStyle, a foreground of 16L becomes Color.Unspecified. A font style of 1
 * becomes Italic and any other value Normal. A decoration mask with bit 0 set becomes Underline
 * and any other mask None. Size, spacing and background are not carried over.
 */
class SpanStyleValue(
    val textForeground: ForegroundStyle, val fontSize: Long, val fontWeight: FontWeightValue?, val fontStyle: FontStyleValue?,
    val fontSynthesis: FontSynthesisValue?, val fontFamily: FontFamilyValue?, val fontFeatureSettings: String?, val letterSpacing: Long,
    val baselineShift: BaselineShiftValue?, val textGeometricTransform: GeometricTransform?, val localeList: LocaleSet?,
    val background: Long, val textDecoration: DecorationValue?, val shadow: ShadowValue?, val drawStyle: DrawStyles?
) {
    /** The defaults constructor: bit i of [defaults] leaves parameter i unset (the colour then unspecified, 16L). */
    constructor(
        color: Long, fontSize: Long, fontWeight: FontWeightValue?, fontStyle: FontStyleValue?, fontSynthesis: FontSynthesisValue?,
        fontFamily: FontFamilyValue?, fontFeatureSettings: String?, letterSpacing: Long, baselineShift: BaselineShiftValue?,
        textGeometricTransform: GeometricTransform?, localeList: LocaleSet?, background: Long, textDecoration: DecorationValue?,
        shadow: ShadowValue?, defaults: Int
    ) : this(
        ForegroundStyle(if (defaults and 1 != 0) 16L else color), if (defaults and 2 != 0) 0L else fontSize, fontWeight, fontStyle,
        fontSynthesis, fontFamily, fontFeatureSettings, if (defaults and 0x80 != 0) 0L else letterSpacing, baselineShift,
        textGeometricTransform, localeList, if (defaults and 0x800 != 0) 16L else background, textDecoration, shadow, null
    )

    /** The colour, weight, style and decoration as Compose's [SpanStyle] (what the HTML conversion sets). */
    fun toSpanStyle(): SpanStyle = SpanStyle(
        color = if (textForeground.color == 16L) Color.Unspecified else Color(textForeground.color.toULong()),
        fontWeight = fontWeight?.weight,
        fontStyle = fontStyle?.let { if (it.value == 1) FontStyle.Italic else FontStyle.Normal },
        textDecoration = textDecoration?.let { if (it.mask and 1 != 0) TextDecoration.Underline else TextDecoration.None }
    )
}
