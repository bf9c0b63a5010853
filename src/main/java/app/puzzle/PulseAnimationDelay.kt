package app.puzzle

import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class PulseAnimationDelay(
    val piece: GridPiece,
    val tint: Int,
    val delay: Long,
) : suspend (CoroutineScope) -> Unit {

    /**
     * tint is the tween duration in ms for each way, so one pulse lasts 2 * tint + delay. The peak
     * radius is 20 * 1.8 = 36.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val radius = piece.radius
        // Grow the dot, hold it, then shrink it back to its resting size.
        radius.animateTo((20f * 1.8).toFloat(), tween(tint))
        delay(delay)
        radius.animateTo(20f, tween(tint))
    }
}
