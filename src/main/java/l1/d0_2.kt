/** `l1.d0_2`, R8's merge of ui-graphics top-levels: `c`/`d` are `Color(argb)` as a packed value, `a` is RectangleShape. */
@file:Suppress("ClassName")

package l1

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

object d0_2 {
    @JvmField
    val a: Shape = RectangleShape

    @JvmStatic
    fun c(argb: Int): Long = Color(argb).value.toLong()

    @JvmStatic
    fun d(argb: Long): Long = Color(argb).value.toLong()
}
