/** `QrOverlayDraw`: dims the camera preview and clears a square window of [frameSizePx] in its centre for the QR frame. */
package qrui

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

class QrOverlayDraw(private val frameSizePx: Float) : (Any?) -> Unit {
    override fun invoke(scope: Any?) {
        val draw = scope as DrawScope
        draw.drawRect(Color.Black.copy(alpha = 0.6f))
        val topLeft = Offset((draw.size.width - frameSizePx) / 2, (draw.size.height - frameSizePx) / 2)
        draw.drawRoundRect(
            Color.Transparent, topLeft, Size(frameSizePx, frameSizePx), CornerRadius(frameSizePx / 16, frameSizePx / 16),
            blendMode = BlendMode.Clear
        )
    }
}
