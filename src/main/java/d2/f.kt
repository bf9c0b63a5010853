/** `d2.f`, compose ui's DelegatableNode helpers: `v(node)` is the layout node it belongs to. */
package d2

@Suppress("ClassName")
object f {
    private val owners = java.util.WeakHashMap<e1.o_2, g0_2>()

    @JvmStatic
    fun v(node: e1.o_2): g0_2? = owners[node]
}
