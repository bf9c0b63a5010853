/**
 * `r1.e_2`, R8's name for [ImageVector.Builder] as the material icons use it: the constructor with its defaults mask
 * (bits 5 and 6 leave the tint and its blend mode at their defaults), `a(builder, nodes, fill)` is `addPath` with a
 * material path's defaults, `b()` is `build()`.
 */
@file:Suppress("ClassName", "UNCHECKED_CAST", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package r1

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.Dp
import compose.core.isDefault

class e_2(
    name: String, defaultWidth: Float, defaultHeight: Float, viewportWidth: Float, viewportHeight: Float,
    tintColor: Long, tintBlendMode: Int, autoMirror: Boolean, defaults: Int,
) {
    private val builder = ImageVector.Builder(
        name, Dp(defaultWidth), Dp(defaultHeight), viewportWidth, viewportHeight,
        if (defaults.isDefault(5)) Color.Unspecified else Color(tintColor.toULong()),
        if (defaults.isDefault(6)) BlendMode.SrcIn else BlendMode(tintBlendMode), autoMirror,
    )

    fun b(): ImageVector = builder.build()

    companion object {
        @JvmStatic
        fun a(builder: e_2, nodes: List<*>, fill: Brush?) {
            builder.builder.addPath(nodes as List<PathNode>, fill = fill)
        }
    }
}
