/** `TextOps.replaceAll`: Kotlin's `String.replace(old, new)`. */
package textops

object TextOps {
    /**
     * Replaces each match left to right, case-sensitively: ("aaa", "aa", "b") gives "ba".
     */
    @JvmStatic fun replaceAll(text: String, oldValue: String, newValue: String): String = text.replace(oldValue, newValue)
}
