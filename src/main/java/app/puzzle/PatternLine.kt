/** A segment of the drawn pattern, from one dot (or the finger) to another. */
package app.puzzle

import androidx.compose.ui.geometry.Offset

data class PatternLine(val start: Offset, val end: Offset)
