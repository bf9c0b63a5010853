/** `l1.o_2`, R8's name for [Color]'s static side: `b`/`g` are Black/Unspecified and `c` White, packed; `c(a, b)` is `equals-impl0`, `i` is `toString-impl` on packed values. */
@file:Suppress("ClassName", "ObjectPropertyName")

package l1

import androidx.compose.ui.graphics.Color

object o_2 {
    /** What R8 left of the class's static initialisation: read, never used. */
    @JvmField
    val h_2: Int = 0

    /** `Color.Unspecified`, packed. */
    @JvmField
    val g: Long = Color.Unspecified.value.toLong()

    /** `Color.Black`, packed: the fill of the material icons' paths. */
    @JvmField
    val b: Long = Color.Black.value.toLong()

    /** `Color.White`, packed: the fixed colour of button labels. */
    @JvmField
    val c: Long = Color.White.value.toLong()

    @JvmStatic
    fun c(a: Long, b: Long): Boolean = a == b

    @JvmStatic
    fun i(value: Long): String = Color(value.toULong()).toString()
}
