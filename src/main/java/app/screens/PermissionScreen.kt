/** The notification-permission screen: why the app asks, and a confirm button that asks (or goes on). */
package app.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.adapters.FunctionRefAdapter
import app.ui.compose.PrimaryButton
import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.ui.modules.permission.PermissionViewModel

@Composable
fun PermissionScreen(viewModel: PermissionViewModel) {
    // The layout is fixed: a 60 dp gap, the title, 24 dp, the notification heading, 6 dp, then its
    // description. The weighted spacer then pushes the button to the bottom.
    Column(Modifier.fillMaxSize().systemBarsPadding().padding(20.dp)) {
        Spacer(Modifier.height(60.dp))
        Text(stringResource(R.string.permission_title), fontSize = 24.sp, fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onBackground)
        Spacer(Modifier.height(24.dp))
        Text(stringResource(R.string.permission_notification), fontSize = 17.sp, fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onBackground)
        Spacer(Modifier.height(6.dp))
        Text(stringResource(R.string.permission_notification_description), fontSize = 15.sp,
            color = MaterialTheme.colorScheme.onSurfaceVariant)
        Spacer(Modifier.weight(1f))
        // Confirm only calls the view model's requestPermissions. Whether the system dialog
        // appears or the flow goes straight on is decided there, because this screen keeps no
        // state of its own.
        PrimaryButton(stringResource(R.string.button_confirm), {
            FunctionRefAdapter(0, viewModel, PermissionViewModel::class.java, "requestPermissions", "requestPermissions()V", 0, 25).invoke()
        }, Modifier.fillMaxWidth())
    }
}
