/** `r1.h0_2`, R8's name for the vector package's top-level values: `a` is [DefaultFillType], a material path's fill type. */
@file:Suppress("ClassName")

package r1

import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.vector.DefaultFillType

object h0_2 {
    val a: PathFillType = DefaultFillType
}
