/** `ButtonTextLambda`: variant 2, a keypad key's label, centred in the key. */
package dialoglambdas

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import compose.core.lowered
import compose.core.textUnitOf

/**
 * [fontSize] arrives packed as a Long, the way lowered code keeps a text unit, and textUnitOf
 * rebuilds the TextUnit each time the label draws.
 */
class ButtonTextLambda(private val text: String?, private val fontSize: Long, private val dirty: Int, private val variant: Int) :
    (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = composer.lowered {
        // Each key fills its parent's width and is 56 dp tall, and the label sits at the centre of
        // that box.
        Box(Modifier.fillMaxWidth().height(56.dp), contentAlignment = Alignment.Center) {
            // A null label draws as an empty string, so the key keeps its size but shows no text.
            Text(text ?: "", fontSize = textUnitOf(fontSize))
        }
    }
}
