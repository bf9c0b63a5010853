/**
 * `MagnifierAnimationEffect`: the effect that moves the magnifier: each new target offset is animated to with a
 * spring, or snapped to when it or the current one is unspecified.
 */
package textselect

import androidx.compose.animation.core.SpringSpec
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.isSpecified
import animation.AnimatedValue
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MagnifierAnimationEffect(
    val target: State<Any?>, val animated: AnimatedValue, continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val animatable = animated.animatable
        snapshotFlow { target.value as Offset }.collect { offset ->
            if (offset.isSpecified && animatable.value.isSpecified) {
                scope.launch { animatable.animateTo(offset, SpringSpec(visibilityThreshold = Offset(MagnifierDefaults.initialOffset))) }
            } else {
                animatable.snapTo(offset)
            }
        }
    }
}
