package app.puzzle

import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class PulseAnimationLoop(
    val piece: GridPiece,
    val tint: Int,
    val delay: Long,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val radius = piece.radius
        // Grow the dot, hold it, then shrink it back to its resting size.
        radius.animateTo((20f * 1.8).toFloat(), tween(tint))
        delay(delay)
        radius.animateTo(20f, tween(tint))
    }
}
