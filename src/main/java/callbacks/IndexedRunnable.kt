package callbacks

import auth.display.AuthCountdownTimer
import com.alnolia.anyauth.android.ui.modules.auth.AuthDisplayActivity

/** A dialog action chosen by [index]; 3 confirms the expired-request dialog of the approval countdown: the approval screen's flow ends. */
class IndexedRunnable(val index: Int, val target: Any?) : Runnable {
    override fun run() {
        val timer = target as AuthCountdownTimer
        (timer.viewModel.activityRef.get() as AuthDisplayActivity).finishAuthFlow()
    }
}
