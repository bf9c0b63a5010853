/** `IndicationModifier`: the draw modifier Compose's `Modifier.indication` puts on an [IndicationInstance]. */
@file:Suppress("DEPRECATION", "DEPRECATION_ERROR")

package indication

import androidx.compose.foundation.IndicationInstance
import androidx.compose.ui.draw.DrawModifier
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

class IndicationModifier(val instance: IndicationInstance) : DrawModifier {
    override fun ContentDrawScope.draw() {
        with(instance) { drawIndication() }
    }
}
