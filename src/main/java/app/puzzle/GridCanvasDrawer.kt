/*
 * Draws the 3x3 dot pattern and its lines onto a Compose canvas. On any draw that finds fewer than
 * nine dots, it fills the shared pieces list with their positions. The selected dots, finished
 * segments and live drag line all come from state that the touch handler changes.
 */
package app.puzzle

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope

class GridCanvasDrawer(
    val pieces: MutableList<GridPiece>,
    val selected: List<GridPiece>,
    val selectedColor: Color,
    val idleColor: Color,
    val paths: List<PatternLine>,
    val pathColor: Color,
    val pathState: MutableState<PatternLine>,
) : (DrawScope) -> Unit {

    override fun invoke(canvas: DrawScope) {
        // A canvas 400 wide gives stepX 100, so the columns sit at x 100, 200 and 300, and each
        // dot's index is the list size at the time it is added, in row-major order.
        val stepX = canvas.size.width / 4
        val stepY = canvas.size.height / 4
        // Lay out the 3x3 dots once, on the inner grid lines of a 4x4 split.
        repeat(16) { row -> repeat(16) { col ->
            if (col + 1 < 4 && row + 1 < 4 && pieces.size < 9) {
                pieces.add(GridPiece(
                    pieces.size,
                    Offset((col + 1) * stepX, (row + 1) * stepY),
                    Animatable(20f)
                ))
            }
        } }
        pieces.forEach { piece ->
            canvas.drawCircle(if (piece in selected) selectedColor else idleColor, piece.radius.value, piece.center)
        }
        paths.forEach { line ->
            canvas.drawLine(pathColor, line.start, line.end, 30f, StrokeCap.Round)
        }
        pathState.value.let { line ->
            if (line.start != Offset(0f, 0f) && line.end != Offset(0f, 0f)) {
                canvas.drawLine(pathColor, line.start, line.end, 30f, StrokeCap.Round)
            }
        }
    }
}
