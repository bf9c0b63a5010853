/** `FullTextStyle`: a text style: span style, paragraph style and platform style. */
package textstyle

class FullTextStyle(val span: SpanStyleValue, val paragraph: ParagraphStyleValue, val platform: Any?) {
    companion object {
        @JvmField val DEFAULT = FullTextStyle(
            SpanStyleValue(0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, 0xffff),
            ParagraphStyleValue(Int.MIN_VALUE, Int.MIN_VALUE, 0L, null, null, null, 0, Int.MIN_VALUE, null),
            null
        )
    }
}
