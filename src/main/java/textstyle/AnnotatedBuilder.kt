/** `AnnotatedBuilder`: builds an [AnnotatedText]: the plain text, then span styles over ranges of it. */
package textstyle

import androidx.compose.ui.text.AnnotatedString

class AnnotatedBuilder {
    val text = StringBuilder()
    private val styles = ArrayList<AnnotatedString.Range<androidx.compose.ui.text.SpanStyle>>()

    fun addStyle(style: SpanStyleValue, start: Int, end: Int) {
        styles.add(AnnotatedString.Range(style.toSpanStyle(), start, end))
    }

    fun build(): AnnotatedText = AnnotatedString(text.toString(), styles)
}
