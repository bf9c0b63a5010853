/** `j1.j_2`, compose ui's focus owner as its clear-focus reference reads it: `l` the focused item, `f_2` the root target, `c` the clear callback. */
package j1

@Suppress("ClassName", "PropertyName")
class j_2(@JvmField val f_2: s_2, @JvmField val c: () -> Unit) {
    @JvmField var l: Any? = null
}
