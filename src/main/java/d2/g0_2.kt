/** `d2.g0_2`, compose ui's LayoutNode as the focus walk reads it: `N` its node chain, `u()` its parent. */
package d2

@Suppress("ClassName", "PropertyName")
open class g0_2 {
    @JvmField val N: a1_2 = a1_2()
    @JvmField var parent: g0_2? = null

    fun u(): g0_2? = parent
}
