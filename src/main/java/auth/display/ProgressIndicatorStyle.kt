package auth.display

import androidx.compose.ui.graphics.drawscope.DrawScope

// Draws no stop indicator at the end of the progress track.
val ProgressIndicatorStyle: DrawScope.() -> Unit = {}
