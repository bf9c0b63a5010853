/*
 * Receives a failure count from pattern verification and, as an Rx Action, clears the view model's
 * loading flag. A result of -1 switches the auth contract to PIN for both the current and the last
 * auth type and clears its device binding. It then posts a warning dialog with the fail-count-over
 * message. Any other count is posted to failureLiveData. Both run modes do the same thing.
 */
package auth.pattern

import authtype.AuthType
import callbacks.ResultCallback
import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.ui.modules.verify.pattern.LockPatternViewModel
import evlerix.DialogState
import evlerix.DialogType
import evlerix.RunnableInvoker
import io.reactivex.rxjava3.functions.Action
import app.ui.tasks.UiTaskRunner

class PatternFailureCallback(
    private val viewModel: LockPatternViewModel,
    private val mode: Int,
) : ResultCallback, Action {

    override fun onResult(result: Any?) {
        // The result must be a non-null Int; any other value makes this cast throw before anything
        // is posted.
        val currentFailure = result as Int
        val viewModel = viewModel
        if (currentFailure == -1) {
            val authType = AuthType.AUTH_TYPE_PIN
            val authContract = viewModel.authContract
            authContract.setAuthType(authType)
            authContract.setLastAuthType(authType)
            authContract.setDeviceBinding(null)
            val message = authContract.getString(R.string.msg_pattern_fail_count_over)
            viewModel.errorMessage.k(
                DialogState(
                    null,
                    message,
                    null,
                    DialogType.WARNING,
                    RunnableInvoker(UiTaskRunner(29, viewModel), 1),
                    null,
                    "확인",
                    "취소",
                ),
            )
        } else {
            viewModel.failureLiveData.j(currentFailure)
        }
    }

    override fun run() {
        when (mode) {
        0 -> viewModel.setLoading(false)
        else -> viewModel.setLoading(false)
        }
    }
}
