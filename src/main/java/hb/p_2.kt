/** `hb.p_2`, Firebase components' ComponentContainer: `a(cls)` is get. */
@file:Suppress("ClassName")

package hb

interface p_2 {
    fun a(cls: Class<*>): Any?
}
