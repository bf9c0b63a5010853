/** `DialogBodyLambda`: an app dialog's card: icon, title, message and one button per choice; a choice closes the dialog first. */
package dialoglambdas

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import compose.core.lowered
import dialogstate.DialogSpec

/**
 * [spec] supplies everything the card shows. [onDismissRequest] may be null, and then a choice
 * only runs its own action.
 */
class DialogBodyLambda(private val spec: DialogSpec, private val onDismissRequest: (() -> Any?)?, private val dirty: Int, private val variant: Int) :
    (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = composer.lowered {
        // The card fills the width its parent allows, with 16 dp rounded corners on the theme's
        // surface colour.
        Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp), color = MaterialTheme.colorScheme.surface) {
            Column(Modifier.padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                // [spec.icon] is a drawable resource id; without one, the title heads the card.
                // The icon has no content description, and its bottom padding falls inside the 48
                // dp size, so the image is drawn in 48 by 40 dp.
                if (spec.icon != null) Icon(painterResource(spec.icon), null, Modifier.size(48.dp).padding(bottom = 8.dp))
                Text(spec.title, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                // A null message adds neither text nor the 8 dp gap above it.
                if (spec.message != null) Text(spec.message, Modifier.padding(top = 8.dp))
                // There is one full-width button per pair, in list order, labelled with the pair's
                // first part. An empty list gives a card with no buttons.
                for ((label, action) in spec.options) {
                    // The dismiss request runs before the action, so the dialog is already asked
                    // to close when the chosen action starts.
                    TextButton(onClick = { onDismissRequest?.invoke(); action() }, modifier = Modifier.fillMaxWidth()) { Text(label) }
                }
            }
        }
    }
}
