/** The OTP list: each account's company, name, serial and current code with the time it has left; the way to register another and to the menu. */
package app.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.LiveData
import app.adapters.FunctionRefAdapter
import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.ui.modules.otp.OTPViewModel
import helpers.observeAsStateOf
import app.otp.OtpUiState

@Suppress("UNCHECKED_CAST")
@Composable
fun OtpScreen(viewModel: OTPViewModel) {
    val items by (viewModel.otpListLiveData as LiveData<List<OtpUiState>?>).observeAsStateOf(null)
    // Case 22 records user activity; case 21 opens the company-code screen to register another account.
    val touch = FunctionRefAdapter(0, viewModel, OTPViewModel::class.java, "touch", "touch()V", 0, 22)
    TitledScreen(stringResource(R.string.app_name)) {
        items.orEmpty().forEach { item -> OtpRow(item) { touch.invoke() } }
        ClickRow(stringResource(R.string.otp_add_account)) {
            FunctionRefAdapter(0, viewModel, OTPViewModel::class.java, "addAccount", "addAccount()V", 0, 21).invoke()
        }
    }
}

@Composable
private fun OtpRow(item: OtpUiState, onClick: () -> Unit) {
    Column(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(20.dp, 12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            item.ciBitmap?.let { Image(it.asImageBitmap(), null, Modifier.size(24.dp)); Spacer(Modifier.width(8.dp)) }
            Text(item.customerName, Modifier.weight(1f), fontSize = 15.sp, color = MaterialTheme.colorScheme.onBackground)
            Text(item.userId, fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        Text(item.otpCode, fontSize = 30.sp, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary)
        LinearProgressIndicator(
            progress = { if (item.cycle > 0) item.remainingSeconds.toFloat() / item.cycle else 0f },
            modifier = Modifier.fillMaxWidth(),
        )
    }
    HorizontalDivider()
}
