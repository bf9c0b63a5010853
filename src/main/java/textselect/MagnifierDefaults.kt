/** `MagnifierDefaults`: foundation's magnifier animation constants: the offset displacement threshold (packed) and the unspecified-safe Offset converter. */
package textselect

import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.isSpecified

object MagnifierDefaults {
    /**
     * Both coordinates use Spring's default displacement threshold (0.01), packed into one Long.
     * MagnifierAnimationEffect rebuilds an Offset from it as the spring's visibility threshold.
     */
    @JvmField val initialOffset: Long =
        Offset(Spring.DefaultDisplacementThreshold, Spring.DefaultDisplacementThreshold).packedValue

    /**
     * An unspecified Offset maps to a NaN vector without reading its components. The reverse
     * conversion builds an Offset from the two components, so NaN stays NaN.
     */
    @JvmField val animationSpec: TwoWayConverter<Offset, AnimationVector2D> = TwoWayConverter(
        { if (it.isSpecified) AnimationVector2D(it.x, it.y) else AnimationVector2D(Float.NaN, Float.NaN) },
        { Offset(it.v1, it.v2) }
    )
}
