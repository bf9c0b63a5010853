/** `FontFamilyValue`: a font family as the text-style code keeps it. */
package fonts

class FontFamilyValue(val name: String) {
    companion object {
        @JvmField val defaultFamily = FontFamilyValue("default")
    }
}
