/*
 * Runs one step of the authentication screen's flow, chosen by flowType, and is handed to dialogs
 * as their Runnable. Types 0, 1, 2, 5 and 7 finish the auth flow. Types 3 and 6 open the OTP
 * activity for QR and otherwise finish, and any unlisted type opens the OTP activity. Type 4 acts
 * according to authType: PUSH and QR reply "1" through sendAuthResponse, A2A_OTP sends return code
 * 8 and finishes, and FIDO posts a cancel-user request whose outcome AuthCallback handles.
 */
package auth.display

import app.handler.MultiHandler
import app.ui.compose.ComposeUiUtils
import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.data.model.network.UserCancelRequest
import com.alnolia.anyauth.android.ui.modules.auth.AuthDisplayActivity
import com.alnolia.anyauth.android.ui.modules.auth.AuthDisplayViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import network.client.AnyAuthApi
import evlerix.DialogState
import evlerix.DialogType
import evlerix.RunnableInvoker

class AuthDisplayTask(private val viewModel: AuthDisplayViewModel, private val flowType: Int) : Runnable {

    override fun run() {
        when (flowType)
        {
            0->
            {
                val activity = viewModel.activityRef.get() as AuthDisplayActivity
                activity.finishAuthFlow()
            }
            1->
            {
                val activity = viewModel.activityRef.get() as AuthDisplayActivity
                activity.finishAuthFlow()
            }
            2 ->
            {
                val activity = viewModel.activityRef.get() as AuthDisplayActivity
                activity.finishAuthFlow()
            }
            3 -> {
                if (viewModel.authType != null && viewModel.authType.equals("QR")) {
                    (viewModel.activityRef.get() as AuthDisplayActivity).startOtpActivity()
                } else {
                    (viewModel.activityRef.get() as AuthDisplayActivity).finishAuthFlow()
                }
            }
            4 ->
            {
                // String equals called on a nullable value returns false for null. So a missing
                // authType, or one that is not among the four below, leaves this branch doing
                // nothing.
                if (viewModel.authType.equals("PUSH"))
                {
                    viewModel.sendAuthResponse("1")
                }
                else if (viewModel.authType.equals("FIDO"))
                {
                    // FIDO needs pushData to be set; otherwise the !! throws before any dialog or
                    // request happens.
                    val urlStr = viewModel.pushData!!.getAuthUrl()
                    val userIdStr = viewModel.pushData!!.getUserId()
                    val customerCodeStr = viewModel.pushData!!.getCustomerCode()

                    val repository = viewModel.repository

                    // A missing or empty URL shows a warning whose onClick wraps flow 2, which
                    // finishes the auth flow. The method then returns before loading is switched
                    // on, so no request is made.
                    if (urlStr == null || urlStr.isEmpty())
                    {
                        val errorMessage = repository.getString(R.string.url_error)
                        val dialogState = DialogState(
                            title = null,
                            message = errorMessage,
                            icon = null,
                            type = DialogType.WARNING,
                            onClick = RunnableInvoker(AuthDisplayTask(viewModel, 2), 1),
                            onCancel = null,
                            positiveButton = "확인",
                            negativeButton ="취소"
                        )

                        viewModel.dialogRequest.k(dialogState)
                        return
                    }

                    // Loading is switched on only after the URL check passes. AuthCallback type 0
                    // in doFinally switches it off whether the call succeeds or fails.
                    viewModel.setLoading(true)
                    val service = repository.create(urlStr, AnyAuthApi::class.java)
                    val requestSpec = UserCancelRequest(ComposeUiUtils.userCancelParams(customerCodeStr, userIdStr))

                    val apiCall = service.cancelUser(requestSpec)
                    // The request runs on the IO scheduler and its results arrive on the main
                    // thread, where AuthCallback types 1 and 2 both finish the auth flow. The
                    // subscription is added to viewModel.disposables.
                    val disposable = apiCall
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(AuthCallback(viewModel, 0))
                        .subscribe(AuthCallback(viewModel, 1), AuthCallback(viewModel, 2))
                    viewModel.disposables.add(disposable)
                }
                else if (viewModel.authType.equals("QR"))
                {
                    viewModel.sendAuthResponse("1")
                }
                else if (viewModel.authType.equals("A2A_OTP"))
                {
                    // A2A_OTP reports return code 8 through MultiHandler before finishing.
                    MultiHandler.getInstance().sendReturnCode(8)
                    val activity = viewModel.activityRef.get() as AuthDisplayActivity
                    activity.finishAuthFlow()
                }
            }
            5 ->
            {
                val activity = viewModel.activityRef.get() as AuthDisplayActivity
                activity.finishAuthFlow()
            }
            6 ->
            {
                if (viewModel.authType != null && viewModel.authType.equals("A2A_OTP")) {
                    // For A2A_OTP, return code 10 is sent first, and then the same QR-or-finish
                    // choice as flow 3 follows.
                    MultiHandler.getInstance().sendReturnCode(10)
                }

                if (viewModel.authType != null && viewModel.authType.equals("QR")) {
                    (viewModel.activityRef.get() as AuthDisplayActivity).startOtpActivity()
                } else {
                    (viewModel.activityRef.get() as AuthDisplayActivity).finishAuthFlow()
                }
            }
            7 ->
            {
                val activity = viewModel.activityRef.get() as AuthDisplayActivity
                activity.finishAuthFlow()
            }
            else ->
            {
                val activity = viewModel.activityRef.get() as AuthDisplayActivity
                activity.startOtpActivity()
            }
        }
    }
}
