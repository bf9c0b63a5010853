/** `FontSynthesisValue`: a font-synthesis flag set by its value. */
package fonts

class FontSynthesisValue(val value: Int)
