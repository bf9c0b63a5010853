/** `ParagraphStyleValue`: a paragraph style with its fields by value. */
package textstyle

import textparams.IndentValue
import textparams.MotionValue

class ParagraphStyleValue(
    val textAlign: Int, val textDirection: Int, val lineHeight: Long, val textIndent: IndentValue?, val platformStyle: Any?,
    val lineHeightStyle: Any?, val lineBreak: Int, val hyphens: Int, val textMotion: MotionValue?
)
