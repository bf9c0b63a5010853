/** `IndentValue`: a text indent (first line, rest), packed TextUnits. */
package textparams

class IndentValue(val firstLine: Long, val restLine: Long) {
    companion object {
        @JvmField val none = IndentValue(0L, 0L)
    }
}
