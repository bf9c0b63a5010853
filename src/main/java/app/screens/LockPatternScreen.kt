/** The lock-pattern screen of the view model: who asks, the step, the failures, and the way out to another method. */
package app.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import auth.pattern.PatternAuthSwitch
import auth.pattern.PatternStatus
import com.alnolia.anyauth.android.ui.modules.verify.pattern.LockPatternActivity
import com.alnolia.anyauth.android.ui.modules.verify.pattern.LockPatternViewModel
import helpers.observeAsStateOf
import screen.PatternScreen

@Composable
fun LockPatternScreen(viewModel: LockPatternViewModel) {
    val userId by viewModel.userIdLive.observeAsStateOf("")
    val serviceName by viewModel.serviceNameLive.observeAsStateOf("")
    val step by viewModel.stepLive.observeAsStateOf(PatternStatus.REG_INPUT_FIRST)
    val attempts by viewModel.attemptsLive.observeAsStateOf(0)
    val status = step ?: PatternStatus.REG_INPUT_FIRST
    val registering = status.ordinal == 0 || status.ordinal == 1 || status.ordinal == 4
    PatternScreen(
        userId ?: "", serviceName ?: "", status, !registering, attempts ?: 0,
        onResult = { viewModel.onPatternInput(it) },
        onBack = { (viewModel.host.get() as LockPatternActivity).onBackPressed() },
        // Registering: set up later (back to PIN); checking: another method (PIN).
        onConfirm = if (registering) ({ (viewModel.host.get() as LockPatternActivity).finishWithResult(3) }) else PatternAuthSwitch(viewModel, 2),
        onDismiss = {},
    )
}
