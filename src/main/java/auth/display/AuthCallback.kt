/*
 * Connects the view model to RxJava callbacks. One object can serve as an Action for doFinally or
 * as a Consumer for success or error, and callbackType picks its behaviour. In AuthDisplayTask's
 * cancel-user request, type 0 clears loading once the call ends, type 1 receives the response and
 * type 2 the error. Types 1 and 2 both finish the auth flow.
 */
package auth.display

import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.data.model.network.UserCancelResponse
import com.alnolia.anyauth.android.ui.modules.auth.AuthDisplayActivity
import com.alnolia.anyauth.android.ui.modules.auth.AuthDisplayViewModel
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import evlerix.DialogState
import evlerix.DialogType
import evlerix.RunnableInvoker

/**
 * callbackType also decides which cast accept makes, so an instance must be placed in the stream
 * slot that matches its type.
 */
class AuthCallback(private val viewModel: AuthDisplayViewModel, val callbackType: Int) :
    Action, Consumer<Any> {

    override fun run() {
        when (callbackType)
        {
            0 ->
            {
                viewModel.setLoading(false)
            }
            else ->
            {
                viewModel.setLoading(false)
            }
        }
    }

    override fun accept(param: Any) {
        when (callbackType) {
            1 -> {
                val responseData = param as UserCancelResponse?
                responseData.toString()
                (viewModel.activityRef.get() as AuthDisplayActivity).finishAuthFlow()
            }
            2 -> {
                val errorParam = param as Throwable
                errorParam.toString()
                (viewModel.activityRef.get() as AuthDisplayActivity).finishAuthFlow()
            }
            else -> {
                // Any type other than 1 or 2 expects a Throwable. Instead of finishing, it builds
                // a warning dialog from the error message, and the dialog's onClick wraps
                // AuthDisplayTask flow 7, which finishes the auth flow.
                val errorParam = param as Throwable

                val errorMessage = viewModel.repository.formatMessage(R.string.otp_push_exception, errorParam.message)

                val dialogState = DialogState(
                    title = null,
                    message = errorMessage,
                    icon = null,
                    type = DialogType.WARNING,
                    onClick = RunnableInvoker(AuthDisplayTask(viewModel, 7), 1),
                    onCancel = null,
                    positiveButton = "확인",
                    negativeButton = "취소"
                )
                viewModel.dialogRequest.k(dialogState)
            }
        }
    }
}
