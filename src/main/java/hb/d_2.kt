/** `hb.d_2`, Firebase components' ComponentFactory (`e` is create) as the merged task class implements it. */
@file:Suppress("ClassName")

package hb

interface d_2 {
    fun e(p1: p_2): Any
}
