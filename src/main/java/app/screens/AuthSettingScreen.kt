/** The authentication settings of the view model: its switches and method, the method clicks, PIN and pattern reset. */
package app.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import app.adapters.FunctionRefAdapter
import app.auth.settings.AuthSettingTask
import app.auth.settings.AuthTypeClickAction
import com.alnolia.anyauth.android.ui.modules.menu.auth.AuthSettingViewModel
import helpers.observeAsStateOf
import ui.AuthSettingComposables

@Composable
fun AuthSettingScreen(viewModel: AuthSettingViewModel) {
    // A null switch value counts as off, since only `== true` passes below.
    val lockScreen by viewModel.lockScreen.observeAsStateOf(false)
    val skipPush by viewModel.skipPush.observeAsStateOf(false)
    // The selected type starts from the data manager's stored type, and falls back to it again
    // below if the LiveData holds null.
    val authType by viewModel.selectedAuthType.observeAsStateOf(viewModel.dataManager.getAuthType())
    // The arguments are positional and must keep this order: auth type, the two switches, the
    // three method clicks (AuthTypeClickAction cases 0 to 2), PIN reset, pattern reset, the two
    // switch setters, then the current composer and 0.
    AuthSettingComposables.AuthSettingScreen(
        authType ?: viewModel.dataManager.getAuthType(), lockScreen == true, skipPush == true,
        AuthTypeClickAction(viewModel, 0), AuthTypeClickAction(viewModel, 1), AuthTypeClickAction(viewModel, 2),
        { FunctionRefAdapter(0, viewModel, AuthSettingViewModel::class.java, "resetPin", "resetPin()V", 0, 19).invoke() },
        { AuthSettingTask(viewModel, 1).run() },
        { viewModel.setLockScreen(it) }, { viewModel.setSkipPush(it) },
        currentComposer, 0,
    )
}
