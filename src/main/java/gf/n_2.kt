/** `gf.n_2`, R8's name for [Unit]'s class: `a` is the instance. */
@file:Suppress("ClassName")

package gf

object n_2 {
    @JvmField
    val a: Unit = Unit
}
