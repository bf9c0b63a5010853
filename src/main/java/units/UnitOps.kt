/** `UnitOps`: `Int.sp`, `Offset(x, y)` packed as Longs, and the `Canvas` composable. */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package units

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.sp
import compose.core.lowered

object UnitOps {
    /** `value.sp`, as the TextUnit's packed Long. */
    @JvmStatic fun sp(value: Int): Long = value.sp.packedValue

    /** `Offset(x, y)`, packed. */
    @JvmStatic fun offsetOf(x: Float, y: Float): Long = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)

    @JvmStatic fun canvas(modifier: Modifier, onDraw: ((Any?) -> Any?)?, composer: Composer, changed: Int) =
        composer.lowered { Canvas(modifier) { onDraw?.invoke(this) } }
}
