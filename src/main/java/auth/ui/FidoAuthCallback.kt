/*
 * Handles results and completions for the FIDO authentication screen, with the constructor's kind
 * choosing which branch of onResult runs. Kind 1 takes a raw request string and passes it to
 * CommonHelper.sendFidoRequest with the host AuthActivity; on any status other than 161 it logs
 * the code and shows a dialog with the repository's text for it. Kind 2 and any unlisted kind
 * treat the input as a Throwable and show a formatted exception message. Kind 4 handles the server
 * result: if a tid can be extracted, it goes on to success handling, otherwise to an error dialog.
 * run only clears the view model's loading flag.
 */
package auth.ui

import android.content.Intent
import app.support.AppUtils
import app.ui.common.CommonHelper
import callbacks.ResultCallback
import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.ui.modules.fido.auth.AuthActivity
import com.alnolia.anyauth.android.ui.modules.fido.auth.AuthViewModel
import com.alnolia.anyauth.android.ui.modules.otp.OTPActivity
import com.alnolia.biotp.fido.message.exception.RPException
import com.alnolia.fido.uaf.application.ReturnUAFRequest
import com.alnolia.fido.uaf.application.ServerResponse
import evlerix.DialogState
import evlerix.DialogType
import evlerix.RunnableInvoker
import io.reactivex.rxjava3.functions.Action

/**
 * Each instance serves one role fixed by kind. onResult casts its argument to String for kinds 1
 * and 4 and to Throwable for every other kind, so a mismatched argument throws ClassCastException.
 */
class FidoAuthCallback(private val viewModel: AuthViewModel, private val kind: Int) : ResultCallback, Action {

    override fun onResult(t: Any?) {
        when (kind) {
            1 -> {
                val rawRequest = t as String
                val model = viewModel
                // hostRef is dereferenced and cast without a null check, so this branch needs the
                // referenced activity to still exist and to be an AuthActivity.
                val activity = model.hostRef.get() as AuthActivity
                // The status returned by the send is kept as the fallback code; a value of 161
                // ends the branch with no log and no dialog.
                var statusCode = CommonHelper.sendFidoRequest(activity, rawRequest, 177)
                if (statusCode != 161) {
                    try {
                        val r = ReturnUAFRequest.fromJSON(rawRequest)
                        // When the raw request parses, its own statusCode replaces the send
                        // result; a parse exception or a null result keeps the send result. For
                        // example, if the send returns 5 and the request carries 40, then 40 is
                        // logged and shown.
                        statusCode = if (r != null) r.statusCode.toInt() else statusCode
                    } catch (ignore: Exception) {
                    }

                    val logger = model.requestId
                    val logMessage = StringBuilder().append("Auth ReturnUAFRequest ErrorCode : $statusCode").toString()
                    AppUtils.recordLogMessage(logger, logMessage)

                    val repository = model.repository
                    // The code's decimal text is passed to decryptField, and the returned text
                    // becomes the dialog message.
                    val decryptField = repository.decryptField(statusCode.toString())
                    model.showConfirmDialog(decryptField)
                }
            }
            2 -> {
                val e = t as Throwable
                val model = viewModel
                val format = e.message
                val repository = model.repository
                // The exception's message, which may be null, fills the fido_auth_exception format
                // string.
                val formatMessage = repository.formatMessage(R.string.fido_auth_exception, format)
                model.showConfirmDialog(formatMessage)
            }
            4 -> {
                val result = t as String
                val model = viewModel
                var tid: String? = null
                try {
                    // tid stays null when getTidFromToken throws RPException; the exception is
                    // recorded under requestId, and the result is then handled as an error
                    // response below.
                    tid = (model.hostRef.get() as AuthActivity).getTidFromToken(result)
                } catch (e: RPException) {
                    AppUtils.recordException(model.requestId, e)
                }
                val repository = model.repository
                if (tid != null) {
                    // Any exception during the lookup, including a missing record that hits the !!
                    // operator, counts as not terminating.
                    val shouldFinish = try {
                        val accountState = repository.findByInfoKey(model.requestId)
                        accountState!!.isTerminateOnSuccess()
                    } catch (ignore: Exception) {
                        false
                    }
                    if (shouldFinish) {
                        val completionMessage = repository.getString(R.string.success_send_fido) + "\n" + repository.getString(R.string.app_will_be_terminated)
                        // When termination is configured, a CHECK dialog is posted whose action
                        // runs AuthNavigationTask with argument 1; the activity is not finished in
                        // this branch.
                        model.dialogRequest.k(DialogState(null, completionMessage, null, DialogType.CHECK, RunnableInvoker(AuthNavigationTask(model, 1), 1), null, "확인", "취소"))
                    } else {
                        val hostActivity = model.hostRef.get() as AuthActivity
                        val successMessage = repository.getString(R.string.success_send_fido)
                        val intent = Intent(hostActivity, OTPActivity::class.java).apply {
                            // CLEAR_TOP together with NEW_TASK reuses an existing OTPActivity in
                            // the task if one is present, and the success text travels as the
                            // snackbar_message extra.
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                            putExtra("snackbar_message", successMessage)
                        }
                        hostActivity.startActivity(intent)
                        // The auth activity finishes right after launching, so it is removed from
                        // the back stack.
                        hostActivity.finish()
                    }
                } else {
                    // Without a tid, the result is read as a ServerResponse; a parse exception
                    // yields null.
                    val serverResp = try {
                        ServerResponse.fromJSON(result)
                    } catch (ignore: Exception) {
                        null
                    }
                    val errorMessage = if (serverResp != null) {
                        val code = serverResp.statusCode.toString()
                        repository.decryptField(code)
                    } else {
                        // An unparseable response falls back to the message for the fixed code
                        // 233.
                        repository.decryptField(233.toString())
                    }
                    model.showConfirmDialog(errorMessage)
                }
            }
            else -> {
                // Same handling as kind 2, applied to every kind not listed above, including 0.
                val e = t as Throwable
                val model = viewModel
                val format = e.message
                val repository = model.repository
                val formatMessage2 = repository.formatMessage(R.string.fido_auth_exception, format)
                model.showConfirmDialog(formatMessage2)
            }
        }
    }

    /**
     * Both branches clear the loading state, so every kind ends loading the same way.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val model = viewModel
                model.setLoading(false)
            }
            else -> {
                val model = viewModel
                model.setLoading(false)
            }
        }
    }
}
