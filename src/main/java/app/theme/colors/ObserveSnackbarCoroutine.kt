/*
 * Shows the snackbar held by the state holder and, unless its duration is indefinite, suspends for
 * a fixed time and then cancels it. Showing runs in a launched child job, so the delay runs
 * alongside it. Both an action tap and the timeout pass null to model.successMessage.j. A null
 * state does nothing.
 */
package app.theme.colors

import androidx.compose.runtime.b1_2
import coroutines.CoroutineScope
import coroutines.delay
import coroutines.launch
import material.SnackbarHostState
import material.SnackbarResult
import material.SnackbarType
import evlerix.EvleRixViewModel
import evlerix.SnackbarState

internal suspend fun CoroutineScope.ObserveSnackbarCoroutine(
    stateHolder: b1_2,
    model: EvleRixViewModel,
    snackbarHost: SnackbarHostState
) {
    val snackbar = stateHolder.value as SnackbarState?
    snackbar?.let { state ->
        val job = launch {
            val onActionCallback = state.onAction
            val msg = state.message
            val label = state.actionLabel

            val result = if (label != null && onActionCallback != null) {
                snackbarHost.showSnackbar(msg, label)
            } else {
                snackbarHost.showSnackbar(msg)
            }

            if (result == SnackbarResult.ActionPerformed) {
                onActionCallback?.invoke()
                model.successMessage.j(null)
            }
        }

        if (state.duration != SnackbarType.INDEFINITE.ordinal + 1) {
            // duration is 1-based, so 1 maps to entries[0] and 2000 ms, and 2 maps to entries[1]
            // and 4000 ms; any value outside 1 to entries.size throws.
            val durationEnum = SnackbarType.entries[state.duration - 1]
            val delayTime = when (durationEnum.ordinal) {
                0 -> 2000L
                1 -> 4000L
                else -> 2000L
            }
            delay(delayTime)
            job.cancel(null)
            model.successMessage.j(null)
        }
    }
}
