/** `j1.e_2`, compose ui's focus event node: `M(state)` tells it its focus state. */
package j1

@Suppress("ClassName")
interface e_2 {
    fun M(state: r_2)
}
