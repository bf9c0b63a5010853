/*
 * Turns touch events on the 3x3 grid into a pattern of dot indices. Down and move events hit-test
 * each dot. A hit appends the dot to the shared selected list, gives haptic feedback, launches a
 * radius pulse and moves the live line's start. Finished segments collect in pairs. On lift, the
 * indices are reported through onResult and all gesture state is reset for the next pattern.
 */
package app.puzzle

import android.util.Range
import android.view.MotionEvent
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import app.result.ResultHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

class GridTouchHandler(
    val pieces: List<GridPiece>,
    val selected: MutableList<GridPiece>,
    val feedback: HapticFeedback,
    val onResult: ResultHolder,
    val scope: CoroutineScope,
    val dragState: MutableState<PatternLine>,
    val pairs: MutableList<PatternLine>,
    val pulseColor: Int,
    val pulseDelay: Long,
) : (MotionEvent) -> Boolean {

    override fun invoke(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // The hit box is a square reaching 100 pixels either side of each centre, with
                // inclusive bounds; if the boxes of two dots overlap, one down event adds both.
                pieces.forEach { piece ->
                    if (Range(piece.center.x - 100f, piece.center.x + 100f).contains(event.x) &&
                        Range(piece.center.y - 100f, piece.center.y + 100f).contains(event.y)
                    ) {
                        selected.add(piece)
                        feedback.performHapticFeedback(HapticFeedbackType(1))
                        scope.launch(block = PulseAnimationDelay(piece, pulseColor, pulseDelay))
                        dragState.value = dragState.value.copy(
                            start = Offset(piece.center.x, piece.center.y)
                        )
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                // Resetting both ends to (0,0) tells GridCanvasDrawer to stop drawing the live
                // line.
                dragState.value = PatternLine(Offset(0f, 0f), Offset(0f, 0f))
                // Indices are reported in the order they were selected, for example [0, 1, 2] for
                // a stroke across the top row. The list is mapped before the clears below.
                onResult.callback(selected.map { it.index })
                pairs.clear()
                selected.clear()
            }
            MotionEvent.ACTION_MOVE -> {
                // The line follows the finger only once some dot is selected.
                if (selected.isNotEmpty()) {
                    dragState.value = dragState.value.copy(end = Offset(event.x, event.y))
                }
                pieces.forEach { piece ->
                    if (piece in selected) return@forEach
                    if (Range(piece.center.x - 100f, piece.center.x + 100f).contains(event.x) &&
                        Range(piece.center.y - 100f, piece.center.y + 100f).contains(event.y)
                    ) {
                        val last = selected.lastOrNull()
                        // When the down event missed every dot, the first dot reached while moving
                        // starts the pattern.
                        if (last == null) {
                            selected.add(piece)
                            feedback.performHapticFeedback(HapticFeedbackType(1))
                            dragState.value = dragState.value.copy(start = piece.center)
                        } else {
                            // Row and column come from index = row * 3 + col, which matches the
                            // order in which GridCanvasDrawer adds the dots.
                            val lastRow = last.index / 3
                            val lastCol = last.index % 3
                            val currentRow = piece.index / 3
                            val currentCol = piece.index % 3
                            // A dot lying halfway between the last and the current dot is picked up too.
                            val midpoint = if (
                                (abs(currentRow - lastRow) == 2 && abs(currentCol - lastCol) == 0) ||
                                (abs(currentRow - lastRow) == 0 && abs(currentCol - lastCol) == 2) ||
                                (abs(currentRow - lastRow) == 2 && abs(currentCol - lastCol) == 2)
                            ) {
                                // From last 0 to current 8, the row and column differences are
                                // both 2, giving dx 1 and dy 1, which is index 4. From 0 to 2, the
                                // midpoint is index 1. A jump such as 0 to 5 matches none of the
                                // three cases.
                                val dx = (currentRow + lastRow) / 2
                                val dy = (currentCol + lastCol) / 2
                                pieces.find { it.index == dx * 3 + dy }
                            } else null
                            if (midpoint != null && midpoint !in selected) {
                                // The segment to the skipped dot is recorded first, and the start
                                // then moves there, so the segment below begins at the midpoint.
                                pairs.add(PatternLine(dragState.value.start, midpoint.center))
                                selected.add(midpoint)
                                feedback.performHapticFeedback(HapticFeedbackType(1))
                                scope.launch(block = PulseAnimationRetry(midpoint, pulseColor, pulseDelay))
                                dragState.value = dragState.value.copy(start = midpoint.center)
                            }
                            pairs.add(PatternLine(dragState.value.start, piece.center))
                            selected.add(piece)
                            feedback.performHapticFeedback(HapticFeedbackType(1))
                        }
                        // Both branches end here, so every newly added dot pulses and becomes the
                        // start of the live line.
                        scope.launch(block = PulseAnimationLoop(piece, pulseColor, pulseDelay))
                        dragState.value = dragState.value.copy(start = piece.center)
                    }
                }
            }
        }
        // Returns true for every action, including actions this handler ignores.
        return true
    }
}
