/** `DialogContentLambda`: the dialog window's content: the body placed at the dialog's alignment over the whole window. */
package dialoglambdas

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import composeblock.ComposableBlock
import compose.core.lowered
import dialogstate.DialogSpec

/**
 * [alignment] places the body within the dialog window, and [content] is the remembered block that
 * draws the body.
 */
class DialogContentLambda(
    private val alignment: Alignment, private val dirty: Int, private val spec: DialogSpec, private val content: ComposableBlock,
    private val variant: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = composer.lowered {
        // The box fills the window less a 16 dp margin on every side and sets the body at
        // [alignment]; for example, Alignment.BottomCenter puts the card at the foot of the
        // window. The body is called with changed = 0.
        Box(Modifier.fillMaxSize().padding(16.dp), contentAlignment = alignment) { content(currentComposer, 0) }
    }
}
