/** `PushSettingHelper`: the push-setting screen (the account, then the FIDO and push sections of [PushSettingComponents]), with its lowered entry point. */
package push

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import app.pushsetting.components.PushSettingComponents
import app.pushsetting.ui.PushSettingActionLambda
import app.screens.ClickRow
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.ui.modules.otp.info.push.PushSettingViewModel
import helpers.observeAsStateOf
import helpers.runComposable

/**
 * The static entry point that lowered callers use to show the push-setting screen.
 */
object PushSettingHelper {
    /**
     * The changed flags are not passed on; the screen runs inside the given composer.
     */
    @JvmStatic
    fun PushSettingScreen(viewModel: PushSettingViewModel, composer: Composer, changed: Int) =
        runComposable(composer) { PushSettingScreen(viewModel) }
}

/**
 * Reads four live-data values from the view model, draws the title, the account row and the
 * sections, and shows an info dialog while one is selected.
 */
@Composable
fun PushSettingScreen(viewModel: PushSettingViewModel) {
    // Null until the live data emits; the row then shows an empty name.
    val name by viewModel.nameLiveData.observeAsStateOf(null)
    val service by viewModel.serviceLiveData.observeAsStateOf(null)
    // pushEnabled and fidoActivated start as false and are later compared with == true, so a null
    // emission also counts as false.
    val pushEnabled by viewModel.pushEnabledLiveData.observeAsStateOf(false)
    val fidoActivated by viewModel.fidoPushActivated.observeAsStateOf(false)
    // The (title, description) of the setting whose info button was pressed.
    var info by remember { mutableStateOf<Pair<String, String>?>(null) }
    // Not in TitledScreen's scrolling column: the sections are a Scaffold, which needs a bounded height.
    Column(Modifier.fillMaxSize().systemBarsPadding()) {
        Text(stringResource(R.string.push_setting_others_title), Modifier.padding(20.dp), fontSize = 22.sp, fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onBackground)
        // The name falls back to "", while the service is passed as it is, possibly null.
        ClickRow(name ?: "", service)
        // With notifications off the push row asks to turn them on in the system settings (action 2).
        val onPush = if (pushEnabled == true) PushSettingActionLambda(viewModel, 1) else PushSettingActionLambda(viewModel, 2)
        // weight(1f) sizes the box to the height left after the title and the account row.
        Box(Modifier.weight(1f)) {
            // The arguments are fixed action 1, action 0 for FIDO, and onPush (1 or 2). With push
            // enabled, both action slots therefore run action 1. The trailing lambda stores the
            // pressed setting's title and description, which opens the dialog.
            PushSettingSections(
                fidoActivated == true, pushEnabled == true,
                PushSettingActionLambda(viewModel, 1), PushSettingActionLambda(viewModel, 0), onPush,
            ) { title, description -> info = title to description }
        }
    }
    // The dialog shows while info is non-null; both dismissing it and pressing OK reset info to
    // null, closing it.
    info?.let { (title, description) ->
        AlertDialog(
            onDismissRequest = { info = null },
            title = { Text(title) },
            text = { Text(description) },
            confirmButton = { TextButton({ info = null }) { Text(stringResource(android.R.string.ok)) } },
        )
    }
}

/** The lowered sections, run with this composition's composer. */
@Composable
private fun PushSettingSections(
    fidoChecked: Boolean, pushEnabled: Boolean, onAction: () -> Unit, onFidoClick: () -> Unit, onPushClick: () -> Unit,
    onValueChange: (String, String) -> Unit,
) {
    // Passes a fixed false first and pushEnabled in two consecutive slots. A changed value of 0
    // tells the callee nothing about its arguments, so it compares them itself.
    PushSettingComponents.renderSettingsSections(
        false, fidoChecked, pushEnabled, pushEnabled, onAction, onFidoClick, onPushClick, onValueChange,
        androidx.compose.runtime.currentComposer, 0,
    )
}
