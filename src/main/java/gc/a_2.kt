/** `gc.a_2`, Firebase components' Deferred handler (`g` is handle) as the merged task class implements it. */
@file:Suppress("ClassName")

package gc

interface a_2 {
    fun g(p1: b_2)
}
