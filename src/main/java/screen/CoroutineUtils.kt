/** `CoroutineUtils.patternScreen`: the lock-pattern screen, a Scaffold whose body is [PatternSetupContent], called with the composer by hand. */
package screen

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import auth.pattern.PatternScreenContent
import auth.pattern.PatternSetupContent
import auth.pattern.PatternStatus
import com.alnolia.anyauth.android.R
import compose.core.lowered

object CoroutineUtils {
    /**
     * [screenTitle] over [screenId] heads the screen (without them, what to draw for [status]);
     * [hideButtons] leaves out the button under the grid: [onBack] ("set up later") while
     * registering, else the method-selection dialog, whose confirm runs [onConfirm] and whose
     * cancel closes it and runs [onDismiss].
     */
    @JvmStatic
    fun patternScreen(
        screenId: String, screenTitle: String, status: PatternStatus, hideButtons: Boolean, failCount: Int,
        onResult: (List<Int>) -> Unit, onBack: () -> Unit, onConfirm: () -> Unit, onDismiss: () -> Unit,
        composer: Composer, changed: Int,
    ) {
        val c = composer.startRestartGroup(-1893430147)
        c.lowered {
            val showMethodSelection = remember { mutableStateOf(false) }
            val label = stringResource(when (status) {
                PatternStatus.REG_INPUT_FIRST -> R.string.pattern_draw_first
                PatternStatus.REG_INPUT_SECOND, PatternStatus.REG_MISMATCH -> R.string.pattern_draw_again
                else -> R.string.pattern_draw_auth
            })
            val body = PatternSetupContent(showMethodSelection, { showMethodSelection.value = false; onDismiss() }, onConfirm, changed,
                failCount, status, hideButtons, onBack, screenTitle.ifEmpty { null }, screenId.ifEmpty { null }, label, onResult)
            Scaffold { padding -> body(padding, currentComposer, 0) }
        }
        c.endRestartGroup()?.updateScope(
            PatternScreenContent(screenId, screenTitle, status, hideButtons, failCount, onResult, onBack, onConfirm, onDismiss, changed)
        )
    }
}
