/** The settings menu: the menu's title, the nav bar with SETTINGS current and the menu body (MenuScreenLayout) with the view model's actions. */
package app.screens

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import app.adapters.FunctionRefAdapter
import app.menu.MenuContentLambda
import app.menu.MenuScreenLayout
import com.alnolia.anyauth.android.ui.modules.menu.MenuViewModel
import helpers.observeAsStateOf

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MenuScreen(viewModel: MenuViewModel) {
    // The menu's actions are the view model's function references, cases of FunctionRefAdapter.
    fun action(name: String, case: Int): () -> Unit = {
        FunctionRefAdapter(0, viewModel, MenuViewModel::class.java, name, "$name()V", 0, case).invoke()
    }
    val showDataImport by viewModel.state.observeAsStateOf(false)
    Scaffold(
        topBar = { TopAppBar(title = { MenuContentLambda.titleContent(currentComposer, 0) }) },
        bottomBar = { MenuContentLambda.settingsContent(currentComposer, 0) },
    ) { padding ->
        // MenuScreenLayout's slots, in order: reset, time sync, authentication management,
        // data import, theme.
        MenuScreenLayout(0, action("resetData", 18), action("syncTime", 14), action("openAuthSetting", 15),
            action("openMigration", 16), action("openTheme", 17), showDataImport == true)
            .invoke(padding, currentComposer, 0)
    }
}
