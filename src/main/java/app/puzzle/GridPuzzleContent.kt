/*
 * Lets Compose run GridPuzzleContent again with the arguments captured in this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.puzzle

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.grid.GridPuzzle
import app.puzzle.GridPuzzleContent
import app.result.ResultHolder

class GridPuzzleContentRestart(
    val puzzle: GridPuzzle,
    val cellColor: Long,
    val borderColor: Long,
    val textColor: Long,
    val columns: Int,
    val fillColor: Long,
    val onResult: ResultHolder,
    val flags: Int,
    val extraFlags: Int,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // Bit 0 is set on the stored flags before updateChangedFlags adjusts them, while the extra
        // flags pass through without that bit.
        val masked = updateChangedFlags(flags or 1)
        val result = updateChangedFlags(extraFlags)
        GridPuzzleContent(puzzle, cellColor, borderColor, textColor, columns, fillColor, onResult, composer, masked, result)
    }
}
