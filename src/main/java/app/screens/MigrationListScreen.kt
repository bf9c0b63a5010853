/** The partner app's accounts to import, and the import button (verification first, as registration does). */
package app.screens

import android.content.Intent
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.compose.PrimaryButton
import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.ui.modules.migration.list.MigrationListActivity
import com.alnolia.anyauth.android.ui.modules.migration.list.MigrationListViewModel
import com.alnolia.anyauth.android.ui.modules.verify.VerifyActivity
import helpers.observeAsStateOf

@Composable
fun MigrationListScreen(viewModel: MigrationListViewModel) {
    val accounts by viewModel.migrationListLive.observeAsStateOf(null)
    TitledScreen(stringResource(R.string.migration_title)) {
        val list = accounts
        if (list.isNullOrEmpty()) {
            ClickRow(stringResource(R.string.migration_no_data), stringResource(R.string.migration_no_data_sub))
        } else {
            list.forEach { account -> ClickRow(account.cName ?: "", account.userId) }
            PrimaryButton(stringResource(R.string.migration_import), {
                // The accounts come in once the user is verified (request 6, as for a registration).
                val activity = viewModel.host.get() as MigrationListActivity
                activity.startActivityForResult(Intent(activity, VerifyActivity::class.java).putExtra("bundle_request_code", 6), 6)
            }, Modifier.fillMaxWidth().padding(20.dp))
        }
    }
}
