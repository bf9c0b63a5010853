/** `a2.a_2`, compose ui's InlineClassHelper: `b(message)` throws IllegalStateException. */
package a2

@Suppress("ClassName")
object a_2 {
    @JvmStatic
    fun b(message: String): Nothing = throw IllegalStateException(message)
}
