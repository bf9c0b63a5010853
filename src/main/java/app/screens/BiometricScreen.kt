/** The biometric prompt's screen: who asks, a retry of the prompt and the switch to PIN or pattern. */
package app.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.adapters.FunctionRefAdapter
import app.ui.compose.PrimaryButton
import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.ui.modules.verify.biometric.BiometricViewModel
import helpers.observeAsStateOf

/**
 * Name and user ID start as empty strings and are shown through toString, so null shows as empty
 * text.
 */
@Composable
fun BiometricScreen(viewModel: BiometricViewModel) {
    val serviceName by viewModel.serviceNameLiveData.observeAsStateOf("")
    val userId by viewModel.userIdLiveData.observeAsStateOf("")
    // The main button retries the prompt through the view model's authenticate. The extra text
    // button above it ends this screen with the PIN method.
    PromptScreen(80.dp, stringResource(R.string.biometric_retry), {
        FunctionRefAdapter(0, viewModel, BiometricViewModel::class.java, "authenticate", "authenticate()V", 0, 26).invoke()
    }, extra = {
        TextButton({ viewModel.finishWithAuthType(auth.AuthType.AUTH_TYPE_PIN) }) { Text(stringResource(R.string.biometric_use_pin)) }
    }) {
        Text(serviceName?.toString() ?: "", fontSize = 22.sp, color = MaterialTheme.colorScheme.onBackground)
        Text(userId?.toString() ?: "", fontSize = 16.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

/**
 * The shape of the prompt screens (biometric, QR registration): centred lines at [topGap] from the top, and at
 * the bottom an optional [extra] over the [buttonText] button that runs [onButton].
 */
@Composable
fun PromptScreen(
    topGap: Dp, buttonText: String, onButton: () -> Unit, extra: @Composable ColumnScope.() -> Unit = {},
    header: @Composable ColumnScope.() -> Unit,
) {
    // Items are centred horizontally. systemBarsPadding keeps them clear of the status and
    // navigation bars before the 20 dp inner padding is applied.
    Column(Modifier.fillMaxSize().systemBarsPadding().padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Spacer(Modifier.height(topGap))
        header()
        // This weighted spacer takes all the leftover height and pushes extra and the button to
        // the bottom. Without it they would sit right under the header.
        Spacer(Modifier.weight(1f))
        // extra defaults to an empty block, so a screen that passes none, such as QR registration,
        // shows only the button.
        extra()
        PrimaryButton(buttonText, onButton, Modifier.fillMaxWidth())
    }
}
