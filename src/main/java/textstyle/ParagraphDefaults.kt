/** `ParagraphDefaults`: the values an unset paragraph-style field resolves to. */
package textstyle

object ParagraphDefaults {
    @JvmField val marker = Any()
    /** Unspecified, packed. */
    @JvmField val defaultLineHeight: Long = 0L
}
