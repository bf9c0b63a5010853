/** A full-width outlined button with a label, and a plain text button; as lowered code calls them (defaults mask). */
package app.ui.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** [horizontalPadding] in dp around the button; [unused] and [wide] keep the lowered callers' slots. */
@Composable
fun LabeledButton(label: String, onClick: () -> Unit, modifier: Modifier? = null, horizontalPadding: Int? = null, unused: Float? = null, wide: Boolean = false) {
    SecondaryButton(label, onClick, (modifier ?: Modifier).fillMaxWidth().padding(horizontal = (horizontalPadding ?: 0).dp))
}

@Composable
fun PlainTextButton(label: String, onClick: () -> Unit, modifier: Modifier? = null, width: Float = 0f, height: Float = 0f, bold: Boolean = false) {
    TextButton(onClick, modifier ?: Modifier) { Text(label) }
}
