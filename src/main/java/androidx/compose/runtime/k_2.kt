/** `k_2`, R8's name for the Composer companion: `a` is `Composer.Empty`. */
package androidx.compose.runtime

@Suppress("ClassName")
object k_2 {
    @JvmField
    val a: Any = Composer.Empty
}
