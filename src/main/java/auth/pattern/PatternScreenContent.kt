/*
 * A composable lambda that stores every argument for CoroutineUtils.patternScreen and forwards
 * them when invoked. It ignores the incoming changed value. Instead it passes the stored
 * changedFlags with the lowest bit set, run through updateChangedFlags, as the flags for the
 * callee.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package auth.pattern

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import screen.CoroutineUtils

class PatternScreenContent(
    private val screenId: String,
    private val screenTitle: String,
    private val status: PatternStatus,
    private val showBackButton: Boolean,
    private val failCount: Int,
    private val onResult: (List<Int>) -> Unit,
    private val onBack: () -> Unit,
    private val onConfirm: () -> Unit,
    private val onDismiss: () -> Unit,
    private val changedFlags: Int,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        val hash = updateChangedFlags(changedFlags or 1)
        CoroutineUtils.patternScreen(screenId, screenTitle, status, showBackButton, failCount, onResult, onBack, onConfirm, onDismiss, composer, hash)
    }
}
