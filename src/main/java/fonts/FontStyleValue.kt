/** `FontStyleValue`: a font style by its value (0 normal, 1 italic). */
package fonts

class FontStyleValue(val value: Int)
