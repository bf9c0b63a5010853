/*
 * Runs the on-screen expiry countdown. Android's CountDownTimer calls onTick about once a second
 * until millisInFuture is used up, then calls onFinish. Each tick writes the whole seconds left
 * and an mm:ss string to the view model. onFinish forces both to zero and, if the activity is in
 * the foreground, shows an expiry warning dialog.
 */
package auth.display

import android.os.CountDownTimer

import callbacks.IndexedRunnable

import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.ui.modules.auth.AuthDisplayActivity
import com.alnolia.anyauth.android.ui.modules.auth.AuthDisplayViewModel

import evlerix.DialogState
import evlerix.DialogType
import evlerix.RunnableInvoker

class AuthCountdownTimer(val viewModel: AuthDisplayViewModel, millisInFuture: Long) : CountDownTimer(millisInFuture, 1000L) {

    override fun onTick(millisUntilFinished: Long) {
        // Integer division truncates, so 125,400 ms gives 125 seconds, shown as 02:05;
        // remainingMinutesData receives seconds, not minutes.
        val remainingSeconds = (millisUntilFinished / 1000).toInt()
        viewModel.remainingMinutesData.j(remainingSeconds)
        viewModel.remainingTimeTextData.j(String.format("%02d:%02d", remainingSeconds / 60, remainingSeconds % 60))
    }

    override fun onFinish() {
        val minutes = 0
        val seconds = 0

        viewModel.remainingMinutesData.j(0)
        viewModel.remainingTimeTextData.j(String.format("%02d:%02d", minutes, seconds))

        val activityInstance = viewModel.activityRef.get() as AuthDisplayActivity
        // In the background no dialog is raised, but the values still reset to 0 and 00:00.
        if (activityInstance.isInForeground) {
            val expirationMessage = viewModel.repository.getString(R.string.push_expired)
            val dialogState = DialogState(
                title = null,
                message = expirationMessage,
                icon = null,
                type = DialogType.WARNING,
                onClick = RunnableInvoker(IndexedRunnable(3, this), 1),
                onCancel = null,
                positiveButton = "확인",
                negativeButton = "취소"
            )
            viewModel.dialogRequest.k(dialogState)
        }
    }

}
