/** `TextDirectionValue`: text directions compared by value. */
package textparams

object TextDirectionValue {
    @JvmStatic fun equalsValue(first: Int, second: Int): Boolean = first == second
}
