/** The settings menu: its title over the menu body (MenuScreenLayout) with the view model's actions. */
package app.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.adapters.FunctionRefAdapter
import app.menu.MenuScreenLayout
import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.ui.modules.menu.MenuViewModel
import helpers.observeAsStateOf

@Composable
fun MenuScreen(viewModel: MenuViewModel) {
    // The menu's actions are the view model's function references, cases of FunctionRefAdapter.
    fun action(name: String, case: Int): () -> Unit = {
        FunctionRefAdapter(0, viewModel, MenuViewModel::class.java, name, "$name()V", 0, case).invoke()
    }
    val showDataImport by viewModel.state.observeAsStateOf(false)
    Column(Modifier.fillMaxSize().systemBarsPadding()) {
        Text(stringResource(R.string.menu_title), Modifier.padding(20.dp), fontSize = 22.sp, fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onBackground)
        Box(Modifier.weight(1f).fillMaxWidth()) {
            // MenuScreenLayout's slots, in order: reset, time sync, authentication management,
            // data import, theme.
            MenuScreenLayout(0, action("resetData", 18), action("syncTime", 14), action("openAuthSetting", 15),
                action("openMigration", 16), action("openTheme", 17), showDataImport == true)
                .invoke(PaddingValues(0.dp), currentComposer, 0)
        }
    }
}
