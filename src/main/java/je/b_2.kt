/** `je.b_2`, R8's merge of kotlin.ranges helpers: `A` is `Float.coerceIn(min, max)`. */
@file:Suppress("ClassName")

package je

object b_2 {
    @JvmStatic
    fun A(value: Float, min: Float, max: Float): Float = value.coerceIn(min, max)
}
