/** `DecorationValue`: a text decoration by its mask (0 none, 1 underline, 2 line-through). */
package textparams

class DecorationValue(val mask: Int) {
    companion object {
        @JvmField val none = DecorationValue(0)
        @JvmField val underline = DecorationValue(1)
    }
}
