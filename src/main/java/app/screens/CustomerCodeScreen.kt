/** The company-code screen: the code field, confirm (looks the company up) and import from the partner app. */
package app.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.adapters.FunctionRefAdapter
import app.push.InputConnectionState
import app.ui.compose.PrimaryButton
import app.ui.tasks.AuthResultSink
import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.ui.modules.customercode.CustomerCodeViewModel

@Composable
fun CustomerCodeScreen(viewModel: CustomerCodeViewModel) {
    // rememberSaveable keeps the typed code across configuration changes. It starts from the view
    // model's requestId, so a code set earlier shows again; when requestId is null the field
    // starts empty.
    var code by rememberSaveable { mutableStateOf(viewModel.requestId ?: "") }
    Column(Modifier.fillMaxSize().systemBarsPadding().padding(20.dp)) {
        Spacer(Modifier.height(60.dp))
        Text(stringResource(R.string.customer_code_title), fontSize = 24.sp, fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onBackground)
        Spacer(Modifier.height(24.dp))
        // Each edit is trimmed, so spaces never reach the lookup. The Number keyboard type only
        // chooses the keypad; apart from the trim, no other filter is applied.
        OutlinedTextField(code, { code = it.trim() }, Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.customer_code_hint)) }, singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
        // The weighted spacer pushes the import link and the confirm button to the bottom of the
        // screen.
        Spacer(Modifier.weight(1f))
        TextButton({
            // Import goes through the view model's openMigrationList instead of checking the
            // entered code.
            FunctionRefAdapter(0, viewModel, CustomerCodeViewModel::class.java, "openMigrationList", "openMigrationList()V", 0, 1).invoke()
        }, Modifier.align(Alignment.CenterHorizontally)) { Text(stringResource(R.string.customer_code_import)) }
        PrimaryButton(stringResource(R.string.button_confirm), {
            // As the activity does with a simple-registration code: the company is looked up and
            // the answer goes to the view model's result sink.
            viewModel.requestId = code
            // The code is stored in requestId first, so the view model keeps the value that was
            // checked. Loading is switched on before the request starts.
            viewModel.setLoading(true)
            // A new InputConnectionState is built on each tap from the view model's repository,
            // scheduler and disposables, so the request is tied to the view model's disposables.
            // An empty code is sent as it stands.
            InputConnectionState(viewModel.repository, viewModel.scheduler, viewModel.disposables)
                .checkCustomerCode(code, AuthResultSink(1, viewModel))
        }, Modifier.fillMaxWidth())
    }
}
