/** `SpanDefaults`: the values an unset span-style field resolves to (black text, 14 sp, no spacing, no background). */
package textstyle

import textparams.ForegroundStyle

object SpanDefaults {
    @JvmField val defaultForeground = ForegroundStyle(0xff000000L shl 32)
    /** 14.sp, packed. */
    @JvmField val defaultFontSize: Long = (1L shl 32) or java.lang.Float.floatToRawIntBits(14.0f).toLong()
    /** 0.sp, packed. */
    @JvmField val defaultLetterSpacing: Long = 1L shl 32
    /** Transparent. */
    @JvmField val defaultBackground: Long = 0L
}
