/** The lock-pattern screen of the view model: who asks, the step, the failures, and the way out to another method. */
package app.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import auth.pattern.PatternAuthSwitch
import auth.pattern.PatternStatus
import com.alnolia.anyauth.android.ui.modules.verify.pattern.LockPatternViewModel
import helpers.observeAsStateOf
import screen.CoroutineUtils

@Composable
fun LockPatternScreen(viewModel: LockPatternViewModel) {
    val userId by viewModel.userIdLive.observeAsStateOf("")
    val serviceName by viewModel.serviceNameLive.observeAsStateOf("")
    val step by viewModel.stepLive.observeAsStateOf(PatternStatus.REG_INPUT_FIRST)
    val attempts by viewModel.attemptsLive.observeAsStateOf(0)
    val resetting by viewModel.resetLive.observeAsStateOf(false)
    // Registering: set up later (back to PIN); checking: the method dialog's confirm (PIN).
    CoroutineUtils.patternScreen(
        userId ?: "", serviceName ?: "", step ?: PatternStatus.REG_INPUT_FIRST, resetting == true, attempts ?: 0,
        { viewModel.onPatternInput(it) }, PatternAuthSwitch(viewModel, 2), PatternAuthSwitch(viewModel, 2), {},
        currentComposer, 0,
    )
}
