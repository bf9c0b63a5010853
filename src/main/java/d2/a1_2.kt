/** `d2.a1_2`, compose ui's NodeChain: `f_2` its head node, `e` its tail node. */
package d2

@Suppress("ClassName", "PropertyName")
class a1_2 {
    @JvmField var f_2: Any? = null
    @JvmField var e: Any? = null
}
