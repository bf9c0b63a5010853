/** The app's buttons: the filled primary and outlined secondary button, and the guide's action button. */
package app.ui.compose

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun PrimaryButton(text: String, doOnNext: () -> Any?, modifier: Modifier = Modifier, padding: Dp = 0.dp) {
    Button(onClick = { doOnNext() }, modifier = modifier.padding(padding).height(52.dp), shape = RoundedCornerShape(10.dp)) {
        Text(text, fontSize = 16.sp)
    }
}

@Composable
fun SecondaryButton(text: String, doOnNext: () -> Any?, modifier: Modifier = Modifier, padding: Dp = 0.dp) {
    OutlinedButton(onClick = { doOnNext() }, modifier = modifier.padding(padding).height(52.dp), shape = RoundedCornerShape(10.dp)) {
        Text(text, fontSize = 16.sp)
    }
}

/** A filled button, or an outlined one when [outlined]; the guide's is filled. */
@Composable
fun ActionButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, outlined: Boolean = false) {
    if (outlined) SecondaryButton(text, onClick, modifier) else PrimaryButton(text, onClick, modifier)
}
