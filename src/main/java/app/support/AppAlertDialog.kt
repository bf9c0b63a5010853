/** `AppAlertDialog`: the account info screen's scaffold (a titled Scaffold whose body is [AccountInfoScreen]) and the OTP info screen built on it, with lowered entry points. */
@file:Suppress("UNCHECKED_CAST")

package app.support

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.account.info.AccountInfoScreen
import app.adapters.FunctionRefAdapter
import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.ui.modules.otp.info.OTPInfoViewModel
import compose.core.lowered
import helpers.observeAsStateOf

object AppAlertDialog {
    /** The account info screen: [companyName], [idValue] and [serialNumber] with its three actions. */
    @JvmStatic
    fun screenScaffold(
        modifier: Modifier?, companyName: String, idValue: String, serialNumber: String,
        onOtherSettings: () -> Unit, onRefresh: () -> Unit, onSyncClick: () -> Unit, composer: Composer, changed: Int,
    ) = composer.lowered {
        AccountInfoScaffold(modifier ?: Modifier, companyName, idValue, serialNumber, onOtherSettings, onRefresh, onSyncClick)
    }

    /** A text size of [size] sp. */
    @JvmStatic
    fun textSize(size: Int): TextUnit = size.sp

    /** A label ([title]) over its value ([subtitle]), as the account screen lists them. */
    @JvmStatic
    fun titleWithSubtitle(title: String, subtitle: String, composer: Composer, changed: Int) = composer.lowered {
        Column(Modifier.padding(vertical = 8.dp)) {
            Text(title, fontSize = 13.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
            Text(subtitle, fontSize = 16.sp, color = MaterialTheme.colorScheme.onBackground)
        }
    }

    /** An icon button showing [painter] that runs [onClick]. */
    @JvmStatic
    fun iconButton(
        painter: Painter, onClick: () -> Unit, modifier: Modifier, contentDescription: String?, tint: Any?, flag: Boolean,
        composer: Composer, changed: Int,
    ) = composer.lowered {
        IconButton(onClick, modifier) { Icon(painter, contentDescription) }
    }

    /** The OTP info screen of [viewModel], called with the composer by hand. */
    @JvmStatic
    fun otpInfoScreen(viewModel: OTPInfoViewModel, composer: Composer, changed: Int) = composer.lowered { OtpInfoScreen(viewModel) }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AccountInfoScaffold(
    modifier: Modifier, companyName: String, idValue: String, serialNumber: String,
    onOtherSettings: () -> Unit, onRefresh: () -> Unit, onSyncClick: () -> Unit,
) {
    val body = AccountInfoScreen(0, modifier, companyName, idValue, serialNumber, onOtherSettings, onRefresh, onSyncClick)
    Scaffold(topBar = { TopAppBar(title = { Text(stringResource(R.string.account_info)) }) }) { padding ->
        body(padding, currentComposer, 0)
    }
}

/** The account the OTP info view model loaded: its company, user ID and serial, with the push settings and the company refresh. */
@Composable
fun OtpInfoScreen(viewModel: OTPInfoViewModel) {
    val name by viewModel.nameLiveData.observeAsStateOf(null)
    val details by viewModel.detailsLiveData.observeAsStateOf(null)
    val secret by viewModel.secretLiveData.observeAsStateOf(null)
    // Case 24 opens the push settings; case 23 looks the company up again.
    val onOtherSettings = FunctionRefAdapter(0, viewModel, OTPInfoViewModel::class.java, "openPushSetting", "openPushSetting()V", 0, 24) as () -> Unit
    val onRefresh = FunctionRefAdapter(0, viewModel, OTPInfoViewModel::class.java, "refreshCustomerInfo", "refreshCustomerInfo()V", 0, 23) as () -> Unit
    AccountInfoScaffold(Modifier, name?.toString() ?: "", details?.toString() ?: "", secret?.toString() ?: "", onOtherSettings, onRefresh, app.menu.ActionWrapper(0, onRefresh) as () -> Unit)
}
