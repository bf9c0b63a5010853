/** QR registration: the company, the pairing code to tell the administrator, and the scan button. */
package app.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.adapters.FunctionRefAdapter
import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.ui.modules.keydownload.qrcode.QrCodeViewModel
import helpers.observeAsStateOf

@Composable
fun QrCodeScreen(viewModel: QrCodeViewModel) {
    // Both values start empty. The pairing code comes from the view model's result LiveData, so it
    // stays blank until that is set.
    val companyName by viewModel.nameLiveData.observeAsStateOf("")
    val pairingCode by viewModel.result.observeAsStateOf("")
    // The screen uses PromptScreen with a 60 dp top gap and no extra block, so only the scan
    // button, which calls the view model's scan, sits at the bottom.
    PromptScreen(60.dp, stringResource(R.string.qr_reg_scan), {
        FunctionRefAdapter(0, viewModel, QrCodeViewModel::class.java, "scan", "scan()V", 0, 9).invoke()
    }) {
        Text(companyName?.toString() ?: "", fontSize = 22.sp, color = MaterialTheme.colorScheme.primary)
        Spacer(Modifier.height(16.dp))
        Text(stringResource(R.string.qr_reg_pairing_code), fontSize = 16.sp, color = MaterialTheme.colorScheme.onBackground)
        Spacer(Modifier.height(8.dp))
        // The pairing code is the largest text on the screen, 32 sp bold, and a null value shows
        // as empty.
        Text(pairingCode ?: "", fontSize = 32.sp, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.onBackground)
    }
}
