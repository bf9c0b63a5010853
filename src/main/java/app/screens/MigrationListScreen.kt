/** The partner app's accounts to import, each on its customer card with the company logo, over the import bar (verification first, as registration does). */
package app.screens

import android.content.Intent
import android.graphics.Bitmap
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.adapters.ComposeLambdaWrapper
import app.cards.CustomerCardKt
import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.ui.modules.migration.list.MigrationListActivity
import com.alnolia.anyauth.android.ui.modules.migration.list.MigrationListViewModel
import com.alnolia.anyauth.android.ui.modules.verify.VerifyActivity
import helpers.observeAsStateOf

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MigrationListScreen(viewModel: MigrationListViewModel) {
    // Accounts are null until the list arrives. Until then the bar gets an empty list and no cards
    // are drawn.
    val accounts by viewModel.migrationListLive.observeAsStateOf(null)
    // The logos loaded so far, by image name.
    val logos by viewModel.migrationResultsLive.observeAsStateOf(null)
    // The same code goes in the "bundle_request_code" extra and in requestCode, so VerifyActivity
    // and the result callback see one value. The view model's host must be a
    // MigrationListActivity, because it is cast to one here.
    val onImport = {
        // The accounts come in once the user is verified (request 6, as for a registration).
        val activity = viewModel.host.get() as MigrationListActivity
        activity.startActivityForResult(Intent(activity, VerifyActivity::class.java).putExtra("bundle_request_code", 6), 6)
    }
    // The bottom bar gets the whole account list together with the import action, and its
    // ComposeLambdaWrapper is invoked at once with the current composer.
    Scaffold(
        topBar = { TopAppBar(title = { Text(stringResource(R.string.migration_title)) }) },
        bottomBar = { ComposeLambdaWrapper(accounts ?: emptyList<Any>(), onImport, 0)(currentComposer, 0) },
    ) { padding ->
        Column(Modifier.padding(padding).padding(20.dp).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // Each account gets its own card. The logo is looked up by the account's imageName and
            // is null while the map is null or has no entry for that name.
            accounts?.forEach { account ->
                val card = z0.d_2.b(-1420712950, currentComposer, ComposeLambdaWrapper(account, logos?.get(account.imageName) as Bitmap?, 0, 13))
                // The cards sit 12 dp apart in a scrolling column, which is inset by the
                // scaffold's padding and then by 20 dp.
                CustomerCardKt.CardContainer(Modifier, card, currentComposer, 0)
            }
        }
    }
}
