/**
 * `e1.o_2`, compose ui's Modifier.Node as the merged function references walk it: `c` its kind set, `d` the
 * aggregate kind set of its children, `e` the next node of the chain, `n` whether it is attached.
 */
package e1

@Suppress("ClassName")
open class o_2 {
    @JvmField var c: Int = 0
    @JvmField var d: Int = 0
    @JvmField var e: o_2? = null
    @JvmField var n: Boolean = false
}
