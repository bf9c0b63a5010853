/** `bb.a_2`, R8's merge of small library helpers: `Q(n)` is `n.sp`. */
@file:Suppress("ClassName")

package bb

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

object a_2 {
    @JvmStatic
    fun Q(value: Int): TextUnit = value.sp
}
