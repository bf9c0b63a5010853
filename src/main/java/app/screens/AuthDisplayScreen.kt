/** The sign-in request screen: the approval layout fed from the view model's request, countdown and logo. */
package app.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.Modifier
import auth.display.AuthDetailScaffold
import com.alnolia.anyauth.android.ui.modules.auth.AuthDisplayActivity
import com.alnolia.anyauth.android.ui.modules.auth.AuthDisplayViewModel
import helpers.observeAsStateOf

/**
 * Each LiveData of the view model is read as Compose state, so a new value recomposes the
 * scaffold; every nullable value gets a fallback below before it reaches AuthDetailScaffold.
 */
@Composable
fun AuthDisplayScreen(viewModel: AuthDisplayViewModel) {
    val serviceName by viewModel.serviceNameData.observeAsStateOf(null)
    val userId by viewModel.userIdData.observeAsStateOf(null)
    val serviceCode by viewModel.serviceCodeData.observeAsStateOf(null)
    val logo by viewModel.logoData.observeAsStateOf(null)
    val timerDisabled by viewModel.timerDisabledData.observeAsStateOf(false)
    val remaining by viewModel.remainingMinutesData.observeAsStateOf(null)
    val total by viewModel.totalSecondsData.observeAsStateOf(null)
    val remainingText by viewModel.remainingTimeTextData.observeAsStateOf(null)
    Box(Modifier.systemBarsPadding()) {
        // AuthDetailScaffold returns a content function, which is called here with empty padding
        // because the Box already applies systemBarsPadding. shouldShowSubtitle is true only when
        // timerDisabled is exactly true, so null counts as false. progressMax falls back to 1
        // rather than 0. Approve casts the view model's host to AuthDisplayActivity, so the host
        // must be that activity when tapped.
        AuthDetailScaffold(
            title = serviceName ?: "",
            subtitle = userId ?: "",
            icon = logo,
            shouldShowSubtitle = timerDisabled == true,
            message = serviceCode ?: "",
            progressValue = remaining ?: 0,
            progressMax = total ?: 1,
            progressLabel = remainingText ?: "",
            onReject = { viewModel.rejectAuth() },
            onApprove = { (viewModel.host.get() as AuthDisplayActivity).startVerifyRequest7(viewModel.pushData) },
        )(PaddingValues())
    }
}
