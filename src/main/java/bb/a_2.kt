/** `bb.a_2`, R8's merge of small library helpers: `Q(n)` is `n.sp`, packed as lowered code keeps a TextUnit. */
@file:Suppress("ClassName", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package bb

import androidx.compose.ui.unit.sp

object a_2 {
    @JvmStatic
    fun Q(value: Int): Long = value.sp.packedValue

    /** A library composable restarted by the merged restart block (variant 2); the library registers its own restart, so the app never runs this. */
    @JvmStatic
    fun i(value: Int, first: String?, second: String?, composer: androidx.compose.runtime.Composer, changed: Int): Unit =
        throw UnsupportedOperationException("library restart (bb.a_2.i)")
}
