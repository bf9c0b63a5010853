/** One dot of the 3x3 pattern grid: its index (row * 3 + col), its centre and its animated radius. */
package app.puzzle

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.geometry.Offset

class GridPiece(val index: Int, val center: Offset, val radius: Animatable<Float, AnimationVector1D>)
