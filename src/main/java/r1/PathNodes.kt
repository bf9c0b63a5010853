/** R8's names for the vector [PathNode]s: `n_2` MoveTo, `m_2` LineTo, `u_2` RelativeLineTo, `j_2.c` Close. */
@file:Suppress("ClassName")

package r1

import androidx.compose.ui.graphics.vector.PathNode

typealias n_2 = PathNode.MoveTo
typealias m_2 = PathNode.LineTo
typealias u_2 = PathNode.RelativeLineTo

object j_2 {
    @JvmField val c: PathNode = PathNode.Close
}
