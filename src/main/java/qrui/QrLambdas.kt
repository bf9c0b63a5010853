/** `QrLambdas.overlayLayer`: the scan overlay's graphics layer: drawn off-screen so the frame can clear a window in the dimming. */
package qrui

import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope

object QrLambdas {
    @JvmField val overlayLayer: (GraphicsLayerScope) -> Unit = { it.compositingStrategy = CompositingStrategy.Offscreen }
}
