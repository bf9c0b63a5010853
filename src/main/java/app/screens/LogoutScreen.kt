/** The exit confirmation: OK leaves the app, cancel closes the screen. */
package app.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.adapters.FunctionRefAdapter
import app.ui.compose.PrimaryButton
import app.ui.compose.SecondaryButton
import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.ui.modules.logout.LogoutViewModel

@Composable
fun LogoutScreen(viewModel: LogoutViewModel) {
    // The two equal weighted spacers centre the message vertically and leave the buttons at the
    // bottom.
    Column(Modifier.fillMaxSize().systemBarsPadding().padding(20.dp)) {
        Spacer(Modifier.weight(1f))
        Text(stringResource(R.string.logout_message), Modifier.fillMaxWidth(), fontSize = 18.sp,
            textAlign = TextAlign.Center, color = MaterialTheme.colorScheme.onBackground)
        Spacer(Modifier.weight(1f))
        // Both buttons take weight 1f, so they split the row's width evenly with 12 dp between
        // them. Cancel is on the left and confirm on the right.
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            SecondaryButton(stringResource(R.string.dialog_cancel), {
                // Each tap builds a FunctionRefAdapter for the named no-argument method and
                // invokes it at once: cancel calls the view model's close, and confirm calls its
                // exit.
                FunctionRefAdapter(0, viewModel, LogoutViewModel::class.java, "close", "close()V", 0, 11).invoke()
            }, Modifier.weight(1f))
            PrimaryButton(stringResource(R.string.button_confirm), {
                FunctionRefAdapter(0, viewModel, LogoutViewModel::class.java, "exit", "exit()V", 0, 10).invoke()
            }, Modifier.weight(1f))
        }
    }
}
