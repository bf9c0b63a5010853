/** `AnimatedValue`: an [Animatable] of an Offset ([defaults] is R8's defaults mask; the label keeps its default). */
package animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset

class AnimatedValue(
    initial: Offset, converter: TwoWayConverter<Offset, AnimationVector2D>, threshold: Offset, defaults: Int
) {
    val animatable: Animatable<Offset, AnimationVector2D> = Animatable(initial, converter, threshold)

    /** The animation's state, read as a [State]. */
    val state: State<Offset> get() = animatable.asState()
}
