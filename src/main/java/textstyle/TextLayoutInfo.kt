/** `TextLayoutInfo`: the laid-out text the selection code asks for lines, word boundaries and directions. */
package textstyle

interface TextLayoutInfo {
    val multiParagraph: Paragraphs

    /** The word around an offset, as a packed TextRange (start in the high 32 bits). */
    fun wordBoundary(offset: Int): Long

    fun bidiDirection(offset: Int): Any?

    interface Paragraphs {
        fun lineForOffset(offset: Int): Int
    }
}
