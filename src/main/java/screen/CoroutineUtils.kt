/** The lock-pattern screen body: who asks, what to draw, the grid, the mismatch count and the way out. */
package screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import adapter.PatternInputAdapter
import app.puzzle.PatternGrid
import auth.pattern.PatternStatus
import com.alnolia.anyauth.android.R
import helpers.runComposable

object CoroutineUtils {
    @JvmStatic
    fun patternScreen(
        screenId: String, screenTitle: String, status: PatternStatus, showBackButton: Boolean, failCount: Int,
        onResult: (List<Int>) -> Unit, onBack: () -> Unit, onConfirm: () -> Unit, onDismiss: () -> Unit,
        composer: Composer, changed: Int,
    ) = runComposable(composer) {
        PatternScreen(screenId, screenTitle, status, showBackButton, failCount, onResult, onBack, onConfirm, onDismiss)
    }
}

/**
 * [onConfirm] is the way out under the grid: "set up later" while registering, another method
 * while checking; [onBack] the back button when [showBackButton]. [onDismiss] is not reached here.
 */
@Composable
fun PatternScreen(
    screenId: String, screenTitle: String, status: PatternStatus, showBackButton: Boolean, failCount: Int,
    onResult: (List<Int>) -> Unit, onBack: () -> Unit, onConfirm: () -> Unit, onDismiss: () -> Unit,
) {
    val registering = status.ordinal == 0 || status.ordinal == 1 || status.ordinal == 4
    Column(Modifier.fillMaxSize().systemBarsPadding().padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        if (showBackButton) {
            TextButton(onBack, Modifier.align(Alignment.Start)) { Text(stringResource(R.string.screens_back)) }
        }
        Spacer(Modifier.height(24.dp))
        Text(screenTitle, fontSize = 22.sp, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.onBackground)
        Text(screenId, fontSize = 15.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Spacer(Modifier.height(16.dp))
        Text(stringResource(when (status) {
            PatternStatus.REG_INPUT_FIRST -> R.string.pattern_draw_first
            PatternStatus.REG_INPUT_SECOND, PatternStatus.REG_MISMATCH -> R.string.pattern_draw_again
            else -> R.string.pattern_draw_auth
        }), fontSize = 16.sp, color = MaterialTheme.colorScheme.onBackground)
        PatternGrid(Modifier.fillMaxWidth().aspectRatio(1f), MaterialTheme.colorScheme.primary,
            MaterialTheme.colorScheme.outlineVariant, MaterialTheme.colorScheme.primary, 150, 50L, PatternInputAdapter(onResult))
        if (failCount > 0 || status == PatternStatus.REG_MISMATCH) {
            Text(
                if (status == PatternStatus.AUTHENTICATING || status == PatternStatus.AUTH_MISMATCH)
                    stringResource(R.string.msg_pattern_not_match_count, failCount)
                else stringResource(R.string.pattern_mismatch_message),
                fontSize = 12.sp, color = MaterialTheme.colorScheme.error
            )
        }
        Spacer(Modifier.weight(1f))
        TextButton(onConfirm) {
            Text(stringResource(if (registering) R.string.pattern_setup_later_button else R.string.pattern_other_auth_button))
        }
    }
}
