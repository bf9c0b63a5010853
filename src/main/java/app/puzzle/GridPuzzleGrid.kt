/** The pattern grid: a canvas of 3x3 dots joined by touch, drawn by GridCanvasDrawer and fed by GridTouchHandler. */
@file:OptIn(ExperimentalComposeUiApi::class)

package app.puzzle

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.platform.LocalHapticFeedback
import app.grid.GridPuzzle
import app.result.ResultHolder
import helpers.runComposable

/**
 * The grid as lowered code calls it: colours packed as Color values, [pulseMillis] each way of a
 * dot's pulse and [pulseDelay] its hold.
 */
fun GridPuzzleContent(
    puzzle: GridPuzzle, selectedColor: Long, idleColor: Long, pathColor: Long, pulseMillis: Int, pulseDelay: Long,
    onResult: ResultHolder, composer: Composer, changed: Int, defaults: Int,
) = runComposable(composer) {
    PatternGrid(puzzle, Color(selectedColor.toULong()), Color(idleColor.toULong()), Color(pathColor.toULong()), pulseMillis, pulseDelay, onResult)
}

@Composable
fun PatternGrid(
    modifier: GridPuzzle, selectedColor: Color, idleColor: Color, pathColor: Color, pulseMillis: Int, pulseDelay: Long,
    onResult: ResultHolder,
) {
    val pieces = remember { mutableListOf<GridPiece>() }
    val selected = remember { mutableStateListOf<GridPiece>() }
    val paths = remember { mutableStateListOf<PatternLine>() }
    val dragState = remember { mutableStateOf(PatternLine(Offset(0f, 0f), Offset(0f, 0f))) }
    val feedback = LocalHapticFeedback.current
    val scope = rememberCoroutineScope()
    val touch = GridTouchHandler(pieces, selected, feedback, onResult, scope, dragState, paths, pulseMillis, pulseDelay)
    Canvas(modifier.pointerInteropFilter(onTouchEvent = touch),
        onDraw = GridCanvasDrawer(pieces, selected, selectedColor, idleColor, paths, pathColor, dragState))
}
