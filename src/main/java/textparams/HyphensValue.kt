/** `HyphensValue`: hyphens compared by value. */
package textparams

object HyphensValue {
    @JvmStatic fun equalsValue(first: Int, second: Int): Boolean = first == second
}
